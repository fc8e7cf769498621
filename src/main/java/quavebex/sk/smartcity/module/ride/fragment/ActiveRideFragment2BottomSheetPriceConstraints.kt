/*
 * Places the price below the time, running from the parent's start to the battery charge info's
 * start, so the two share one row.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2BottomSheetPriceConstraints(private val fragment: ActiveRideFragment2) :
    Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(fragment.time.bottom)
        constrainScope.end.linkTo(fragment.batteryChargeInfo.start)
        // The price takes all the width left of the battery charge info.
        constrainScope.width = Dimension.fillToConstraints
    }
}
