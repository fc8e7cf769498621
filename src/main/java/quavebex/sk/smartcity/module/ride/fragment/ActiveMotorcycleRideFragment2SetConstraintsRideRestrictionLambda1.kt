/*
 * Centers an element vertically in the parent and holds it between the parent's start and the
 * start of columnWithTexts.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveMotorcycleRideFragment2SetConstraintsRideRestrictionLambda1(val fragment: ActiveMotorcycleRideFragment2):
    Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            // No width is set, so the element keeps its own size and is centered between the two
            // horizontal anchors.
            end.linkTo(fragment.columnWithTexts.start)
        }
    }
}
