/*
 * Puts a composable beside compose.time, top-aligned with it and reaching the parent's end.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class SetConstraintsBottomSheetLambda8(private val compose: RideDetailFragmentCompose) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(compose.time.end)
        constrainScope.top.linkTo(compose.time.top)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // Width becomes whatever remains between time's end and the parent's end.
        constrainScope.width = Dimension.fillToConstraints
    }
}
