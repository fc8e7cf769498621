/*
 * Pins an element to the parent's end edge and centres it vertically. Unlike the other restriction
 * constraints it needs no fragment reference, because every link goes to the parent.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

// Hidden while the delegated state is true.
internal class RideRestrictionParentEndConstraints(
    private val itemDelegate: State<Boolean>,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // With no start link, only the end edge fixes the horizontal position, so the element
            // hugs the parent's end.
            end.linkTo(parent.end)

            // The state is read each time this block runs, and Gone removes the element from
            // layout.
            visibility = when (itemDelegate.value) {
                true -> Visibility.Gone
                else -> Visibility.Visible
            }
        }
    }
}
