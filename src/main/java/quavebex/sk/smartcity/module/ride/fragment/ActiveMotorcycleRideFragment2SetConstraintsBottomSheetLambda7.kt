/*
 * Anchors an element of the bottom sheet directly below the time reference, stretching it from the
 * parent's start edge to where the distance reference begins.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveMotorcycleRideFragment2SetConstraintsBottomSheetLambda7(private val fragment: ActiveMotorcycleRideFragment2):
    Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            top.linkTo(fragment.time.bottom)
            end.linkTo(fragment.distance.start)
            // There is no bottom link, so the height follows the content.
            width = Dimension.fillToConstraints
        }
    }
}
