/*
 * Places one element of the ride bottom sheet to the right of the time reference, spanning
 * vertically from the top of time down to the top of distance.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

/**
 * For setting up ConstraintSets to Composables
 */
internal class ActiveMotorcycleRideFragment2SetConstraintsBottomSheetLambda6(private val fragment: ActiveMotorcycleRideFragment2):
    Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(fragment.time.end)
            top.linkTo(fragment.time.top)
            end.linkTo(parent.end)
            bottom.linkTo(fragment.distance.top)
            // The width stretches across the whole gap between time's end and the parent's end.
            width = Dimension.fillToConstraints
        }
    }
}
