/*
 * Lays out an element right of the price element and below the battery charge card, stretched to
 * the parent's end.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class BottomSheetPriceConstraints constructor(
    private val screen: ActiveScooterRideCompose
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(screen.price.end)
        constrainScope.top.linkTo(screen.batteryChargeCard.bottom)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // fillToConstraints makes the width equal the gap between price's end and the parent's
        // end.
        constrainScope.width = Dimension.fillToConstraints
    }
}
