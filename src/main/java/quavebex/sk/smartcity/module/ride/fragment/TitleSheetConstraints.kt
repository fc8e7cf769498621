/*
 * Fills the area under title and above rideRestrictionCard, from the parent start to reportBtn's
 * start; only the width is stretched.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class TitleSheetConstraints (private val fragment: ActiveRideFragment2) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(fragment) {
            constrain.top.linkTo(title.bottom)
            constrain.start.linkTo(constrain.parent.start)
            constrain.bottom.linkTo(rideRestrictionCard.top)
            constrain.end.linkTo(reportBtn.start)
            // Height is left at its default, so the element centres vertically between the title
            // and rideRestrictionCard links.
            constrain.width = Dimension.fillToConstraints
        }
    }
}
