/*
 * Fills the strip under price, from the parent start to price's end and down to the parent bottom,
 * and shows or hides it by ifShown.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class PriceSheetConstraints(private val fragment: ActiveRideFragment2, private val ifShown: State<Boolean>) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(fragment) {
            constrain.start.linkTo(constrain.parent.start)
            constrain.top.linkTo(price.bottom)
            constrain.end.linkTo(price.end)
            constrain.bottom.linkTo(constrain.parent.bottom)
            // Width fills the span between the start and end links, so it matches the gap from the
            // parent start to price's end.
            constrain.width = Dimension.fillToConstraints
            // Only visibility follows ifShown; all four links stay set either way, so false gives
            // Gone with the same anchors kept.
            constrain.visibility =
                if (ifShown.value == true) Visibility.Visible else Visibility.Gone
        }
    }
}
