/*
 * Constrains a composable to sit below compose.time, stretching from the parent's start edge to
 * time's end edge.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class SetConstraintsBottomSheetLambda6(private val compose: RideDetailFragmentCompose) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(compose.time.bottom)
        constrainScope.end.linkTo(compose.time.end)
        // Width spans exactly the gap between the linked start and end edges.
        constrainScope.width = Dimension.fillToConstraints
    }
}
