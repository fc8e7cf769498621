/*
 * Places an element after lockInfo and stretching to the parent's end, with top and bottom tied to
 * lockInfo's so it centres on that row.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope

class LockInfoSheetConstraints (private val fragment: ActiveRideFragment2) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(fragment) {
            constrain.top.linkTo(lockInfo.top)
            constrain.start.linkTo(lockInfo.end)
            constrain.end.linkTo(constrain.parent.end)
            constrain.bottom.linkTo(lockInfo.bottom)

        }
    }
}
