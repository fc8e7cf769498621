/*
 * Constraint block that puts an element between owner.buttonsRow and owner.time vertically,
 * centred across the parent's full width.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveScooterRideComposeSetConstraintsBottomSheetLambda4(
	private val owner: ActiveScooterRideCompose
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
	override operator fun invoke(constrain: ConstrainScope) {
		// With both vertical edges linked, the element is centred in the gap between buttonsRow's
		// bottom and time's top.
		constrain.top.linkTo(owner.buttonsRow.bottom)
		constrain.bottom.linkTo(owner.time.top)
		constrain.start.linkTo(constrain.parent.start)
		constrain.end.linkTo(constrain.parent.end)
	}
}
