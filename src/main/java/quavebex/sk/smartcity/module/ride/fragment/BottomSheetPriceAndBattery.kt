/*
 * Places a composable below the ride restriction card and above the price reference. Horizontally
 * it sits between the parent's start and the battery charge card.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private class BottomSheetPriceAndBattery(
    private val fragment: ActiveMotorcycleRideFragment2
) : (ConstrainScope) -> Unit {
    override fun invoke(parent: ConstrainScope) {
        parent.top.linkTo(fragment.rideRestrictionCard.bottom)
        parent.start.linkTo(parent.parent.start)
        parent.end.linkTo(fragment.batteryChargeCard.start)
        parent.bottom.linkTo(fragment.price.top)
        // Fills the gap up to the battery card instead of wrapping its content.
        parent.width = Dimension.fillToConstraints
    }
}
