/*
 * Places a composable below compose.buttonsRow, spanning from the parent's start to where
 * compose.price begins.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class SetConstraintsBottomSheetLambda7(private val compose: RideDetailFragmentCompose) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(compose.buttonsRow.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        // Width then stops where price begins instead of running to the parent's end.
        constrainScope.end.linkTo(compose.price.start)
        constrainScope.width = Dimension.fillToConstraints
    }
}
