/*
 * Places a composable below the title and above the ride restriction card. Horizontally it spans
 * from the parent's start to the report button's start and keeps its default size.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope

private class BottomSheetTitleAndReport(
    private val fragment: ActiveMotorcycleRideFragment2
) : (ConstrainScope) -> Unit {
    override fun invoke(parent: ConstrainScope) {
        parent.top.linkTo(fragment.title.bottom)
        parent.start.linkTo(parent.parent.start)
        parent.bottom.linkTo(fragment.rideRestrictionCard.top)
        parent.end.linkTo(fragment.reportBtn.start)
    }
}
