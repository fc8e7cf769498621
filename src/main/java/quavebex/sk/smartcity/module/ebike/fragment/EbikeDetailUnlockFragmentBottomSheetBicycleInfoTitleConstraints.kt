/*
 * Positions the bicycle info title between the buttons row and the bicycle info block, centred
 * across the parent, and hides it while unlock mode shows the credit view.
 */
package quavebex.sk.smartcity.module.ebike.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class EbikeDetailUnlockFragmentBottomSheetBicycleInfoTitleConstraints(
    private val fragment: EbikeDetailUnlockFragment,
    private val ifCreditViewShow: State<Boolean>
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            top.linkTo(fragment.buttonsRow.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Both visible branches tie the bottom to the info block's top, so title and block
            // form a vertical chain; a null unlock throws.
            if (fragment.unlock!!) {
                if (ifCreditViewShow.value == true) {
                    visibility = Visibility.Gone
                } else {
                    bottom.linkTo(fragment.bicycleInfo.top)
                    visibility = Visibility.Visible
                }
            } else {
                bottom.linkTo(fragment.bicycleInfo.top)
                visibility = Visibility.Visible
            }
        }
    }
}
