/*
 * Positions one element of a Compose ConstraintLayout below the ride restriction card, from the
 * parent's start to the battery charge card and above the price.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2BottomSheetTimeConstraints(private val fragment: ActiveRideFragment2) : Lambda<Unit>(1),
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(fragment.rideRestrictionCard.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(fragment.batteryChargeCard.start)
        constrainScope.bottom.linkTo(fragment.price.top)
        // The width stretches across the span between the parent's start and the battery card's
        // start.
        constrainScope.width = Dimension.fillToConstraints
    }
}
