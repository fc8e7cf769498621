/*
 * Places the active ride sheet's battery charge card right of the time, level with the time's top,
 * and above the battery charge info, whose own constraints link back to this card's bottom.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2BottomSheetBatteryChargeCardConstraints(private val fragment: ActiveRideFragment2) :
    Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(fragment.time.end)
        constrainScope.top.linkTo(fragment.time.top)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.bottom.linkTo(fragment.batteryChargeInfo.top)
        // The width stretches from the time's end to the parent's end instead of wrapping the
        // card's content.
        constrainScope.width = Dimension.fillToConstraints
    }
}
