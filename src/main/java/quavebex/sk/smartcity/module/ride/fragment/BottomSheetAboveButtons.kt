/*
 * Applies to a composable's constraint scope, pinning its top, start and end to the layout parent
 * and its bottom to the fragment's buttons row. With no height set, it centres vertically in that
 * band.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope

private class BottomSheetAboveButtons(
    private val fragment: ActiveMotorcycleRideFragment2
) : (ConstrainScope) -> Unit {
    override fun invoke(parent: ConstrainScope) {
        parent.top.linkTo(parent.parent.top)
        parent.start.linkTo(parent.parent.start)
        parent.end.linkTo(parent.parent.end)
        parent.bottom.linkTo(fragment.buttonsRow.top)
    }
}
