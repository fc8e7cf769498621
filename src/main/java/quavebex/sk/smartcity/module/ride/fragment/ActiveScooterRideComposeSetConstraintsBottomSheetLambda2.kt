/*
 * Constraint block that spans an element across the parent horizontally, from the parent top down
 * to the top of owner.buttonsRow.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveScooterRideComposeSetConstraintsBottomSheetLambda2(
	private val owner: ActiveScooterRideCompose
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
	override operator fun invoke(constrain: ConstrainScope) {
		constrain.top.linkTo(constrain.parent.top)
		constrain.start.linkTo(constrain.parent.start)
		constrain.end.linkTo(constrain.parent.end)
		// owner.buttonsRow must be a reference that the same constraint layout has already
		// created.
		constrain.bottom.linkTo(owner.buttonsRow.top)
	}
}
