/*
 * Places a composable vertically between the fragment's buttons row and its time reference, with
 * both sides pinned to the layout parent's start and end.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope

private class BottomSheetBelowButtons(
    private val fragment: ActiveMotorcycleRideFragment2
) : (ConstrainScope) -> Unit {
    override fun invoke(parent: ConstrainScope) {
        parent.top.linkTo(fragment.buttonsRow.bottom)
        parent.bottom.linkTo(fragment.time.top)
        parent.start.linkTo(parent.parent.start)
        parent.end.linkTo(parent.parent.end)
    }
}
