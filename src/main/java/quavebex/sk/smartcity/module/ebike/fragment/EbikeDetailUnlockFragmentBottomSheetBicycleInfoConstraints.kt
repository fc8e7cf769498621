/*
 * Positions the bicycle info block under its title, centred across the parent, and hides it when
 * unlock mode shows the credit view.
 */
package quavebex.sk.smartcity.module.ebike.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class EbikeDetailUnlockFragmentBottomSheetBicycleInfoConstraints(
    private val fragment: EbikeDetailUnlockFragment,
    private val ifCreditViewShow: State<Boolean>
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            top.linkTo(fragment.bicycleInfoTitle.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Unlock must be non-null here or this throws; only in unlock mode without the credit
            // view is the bottom tied to the unlock button.
            if (fragment.unlock!!) {
                if (ifCreditViewShow.value == true) {
                    visibility = Visibility.Gone
                } else {
                    bottom.linkTo(fragment.buttonUnlock.top)
                    visibility = Visibility.Visible
                }
            } else {
                visibility = Visibility.Visible
            }
        }
    }
}
