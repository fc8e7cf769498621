/*
 * Fills the strip under time, from the parent start to time's end and down to the parent bottom,
 * hidden while ifShown is false.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class TimeHiddenConstraints(private val fragment: ActiveRideFragment2, private val ifShown: State<Boolean>) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(fragment) {
            constrain.start.linkTo(constrain.parent.start)
            constrain.top.linkTo(time.bottom)
            constrain.end.linkTo(time.end)
            constrain.bottom.linkTo(constrain.parent.bottom)
            // Width fills the span between the start and end links, so it matches the gap from the
            // parent start to time's end.
            constrain.width = Dimension.fillToConstraints
            // Testing against false yields the same mapping as PriceSheetConstraints' test against
            // true: false gives Gone, true gives Visible.
            constrain.visibility = if (ifShown.value == false) Visibility.Gone else Visibility.Visible
        }
    }
}
