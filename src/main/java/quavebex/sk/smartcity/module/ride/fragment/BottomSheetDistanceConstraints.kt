/*
 * Places the distance row of the bottom sheet below the time element, between the parent's start
 * and the distance element's start, filling that width.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class BottomSheetDistanceConstraints constructor(
    private val screen: ActiveScooterRideCompose,
    private val ifShown: State<Boolean>
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(screen.time.bottom)
        constrainScope.end.linkTo(screen.distance.start)
        // The bottom is pinned to myPackage's top only when ifShown is true; otherwise only the
        // top link places the element vertically.
        if (ifShown.value == true) {
            constrainScope.bottom.linkTo(screen.myPackage.top)
        }
        constrainScope.width = Dimension.fillToConstraints
    }
}
