/*
 * Places an element between lockInfo's bottom and time's top, linked to both parent edges; with no
 * width set, it centres horizontally.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope

class TimeSheetConstraints (private val fragment: ActiveRideFragment2) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(fragment) {
            constrain.top.linkTo(lockInfo.bottom)
            constrain.bottom.linkTo(time.top)
            constrain.start.linkTo(constrain.parent.start)
            constrain.end.linkTo(constrain.parent.end)

        }
    }
}
