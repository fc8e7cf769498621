/*
 * Constraint block that places an element below owner.rideRestrictionCard and above owner.price.
 * It stretches the element from the parent's start to owner.batteryChargeCard's start.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveScooterRideComposeSetConstraintsBottomSheetLambda5(
	private val owner: ActiveScooterRideCompose
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
	override operator fun invoke(constrain: ConstrainScope) {
		constrain.top.linkTo(owner.rideRestrictionCard.bottom)
		constrain.start.linkTo(constrain.parent.start)
		constrain.end.linkTo(owner.batteryChargeCard.start)
		constrain.bottom.linkTo(owner.price.top)
		// fillToConstraints makes the width equal the gap between the parent's start and
		// batteryChargeCard's start instead of the content's width.
		constrain.width = Dimension.fillToConstraints
	}
}
