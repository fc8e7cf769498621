/*
 * Places an element between iconRideRestric's end and rightArrow's start, centered vertically by
 * the paired top and bottom links to the parent.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveMotorcycleRideFragment2SetConstraintsRideRestrictionLambda2(val fragment: ActiveMotorcycleRideFragment2):
    Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            start.linkTo(fragment.iconRideRestric.end)
            bottom.linkTo(parent.bottom)
            // With no width setting, the element keeps its size rather than filling the gap.
            end.linkTo(fragment.rightArrow.start)
        }
    }
}
