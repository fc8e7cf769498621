/*
 * Places an element below the batteryChargeCard reference and right of price, filling the width
 * out to the parent's end edge.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveMotorcycleRideFragment2SetConstraintsBottomSheetLambda8(private val fragment: ActiveMotorcycleRideFragment2):
    Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(fragment.price.end)
            // Top and start follow two different references, so moving either one shifts this
            // element.
            top.linkTo(fragment.batteryChargeCard.bottom)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}
