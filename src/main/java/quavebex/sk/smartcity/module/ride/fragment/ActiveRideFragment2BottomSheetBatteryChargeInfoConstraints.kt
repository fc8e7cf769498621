/*
 * Places the battery charge info below the charge card and right of the price, whose end links
 * back to this block's start.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2BottomSheetBatteryChargeInfoConstraints(private val fragment: ActiveRideFragment2) :
    Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(fragment.price.end)
        constrainScope.top.linkTo(fragment.batteryChargeCard.bottom)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // The width fills the space from the price's end to the parent's end.
        constrainScope.width = Dimension.fillToConstraints
    }
}
