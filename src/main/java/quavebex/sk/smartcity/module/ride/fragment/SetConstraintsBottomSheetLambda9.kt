/*
 * Same constraints as SetConstraintsBottomSheetLambda6: below compose.time, spanning the parent's
 * start to time's end.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class SetConstraintsBottomSheetLambda9(private val compose: RideDetailFragmentCompose) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(compose.time.bottom)
        // Linking end to time's end lines this item's end edge up with time's.
        constrainScope.end.linkTo(compose.time.end)
        constrainScope.width = Dimension.fillToConstraints
    }
}
