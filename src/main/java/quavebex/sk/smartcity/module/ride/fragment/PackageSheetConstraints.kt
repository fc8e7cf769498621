/*
 * Puts an element under rideRestrictionCard, stretched between the parent start and price's start,
 * and ties its bottom to myPackage only while ifShown holds.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class PackageSheetConstraints(private val fragment: ActiveRideFragment2, private val ifShown: State<Boolean>) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(fragment) {
            constrain.top.linkTo(rideRestrictionCard.bottom)
            constrain.start.linkTo(constrain.parent.start)
            constrain.end.linkTo(price.start)
            constrain.width = Dimension.fillToConstraints
            // ifShown is read on every call; when it is false the bottom stays unlinked, so the
            // element hangs from its top link alone.
            if (ifShown.value == true) {
                constrain.bottom.linkTo(myPackage.top)
            }
        }
    }
}
