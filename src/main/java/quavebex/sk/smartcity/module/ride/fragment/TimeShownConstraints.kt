/*
 * Places an element after time, filling to the parent end and aligned to time's top, and adds a
 * bottom link only while ifShown holds.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class TimeShownConstraints(private val fragment: ActiveRideFragment2, private val ifShown: State<Boolean>) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(fragment) {
            constrain.start.linkTo(time.end)
            constrain.top.linkTo(time.top)
            constrain.end.linkTo(constrain.parent.end)
            constrain.width = Dimension.fillToConstraints
            // When ifShown is false the bottom link is skipped, so the element lines up with
            // time's top instead of centring over time's height.
            if (ifShown.value == true) {
                constrain.bottom.linkTo(time.bottom)
            }
        }

    }
}
