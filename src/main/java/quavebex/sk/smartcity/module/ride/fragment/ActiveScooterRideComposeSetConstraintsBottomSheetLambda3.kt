/*
 * Constraint block that places an element below owner.title, above owner.rideRestrictionCard, and
 * left of owner.reportBtn.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveScooterRideComposeSetConstraintsBottomSheetLambda3(
	private val owner: ActiveScooterRideCompose
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
	override operator fun invoke(constrain: ConstrainScope) {
		constrain.top.linkTo(owner.title.bottom)
		constrain.start.linkTo(constrain.parent.start)
		constrain.bottom.linkTo(owner.rideRestrictionCard.top)
		// The end is tied to reportBtn's start, not to the parent's end, so the element stays to
		// the left of that button.
		constrain.end.linkTo(owner.reportBtn.start)
	}
}
