/*
 * Places an element between the fragment's restriction icon and its right arrow, centred
 * vertically in the parent. It is shown or removed according to a boolean Compose state.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

// Hidden while the delegated state is true.
internal class RideRestrictionIconConstraints(
    private val fragment: ActiveRideFragment2,
    private val itemDelegate: State<Boolean>,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            // Linking both top and bottom to the parent centres the element vertically, since the
            // default bias is 0.5.
            top.linkTo(parent.top)
            start.linkTo(fragment.iconRideRestric.end)
            bottom.linkTo(parent.bottom)
            end.linkTo(fragment.rightArrow.start)

            // The state is read each time this block runs.
            visibility = when (itemDelegate.value) {
                true -> Visibility.Gone
                else -> Visibility.Visible
            }
        }
    }
}
