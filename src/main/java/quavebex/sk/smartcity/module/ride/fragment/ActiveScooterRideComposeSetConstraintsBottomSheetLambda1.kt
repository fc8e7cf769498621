/*
 * Constraint block that pins an element to all four parent edges. It shows or hides the element
 * from a shared Boolean State, and the class takes the role of a one-argument ConstrainScope
 * function.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class ActiveScooterRideComposeSetConstraintsBottomSheetLambda1(
	private val ifShown: State<Boolean>
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
	override operator fun invoke(constrain: ConstrainScope) {
		constrain.top.linkTo(constrain.parent.top)
		constrain.bottom.linkTo(constrain.parent.bottom)
		constrain.start.linkTo(constrain.parent.start)
		constrain.end.linkTo(constrain.parent.end)
		// Only true gives Visible. With Gone, the element takes no space, and anything linked to
		// it collapses onto its anchor.
		constrain.visibility = if(ifShown.value == true) { Visibility.Visible} else {Visibility.Gone}}
}
