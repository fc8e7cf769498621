/*
 * Places an element across the parent's full height, from the parent's start edge to the start of
 * the fragment's text column. It is shown or removed according to a boolean Compose state.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

// Hidden while the delegated state is true.
internal class RideRestrictionColumnConstraints(
    private val fragment: ActiveRideFragment2,
    private val itemDelegate: State<Boolean>,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            // The end edge follows the text column rather than the parent, so the column sets this
            // element's right-hand limit.
            end.linkTo(fragment.columnWithTexts.start)

            // The state is read each time the block runs, and Gone takes the element out of
            // layout.
            visibility = when (itemDelegate.value) {
                true -> Visibility.Gone
                else -> Visibility.Visible
            }
        }
    }
}
