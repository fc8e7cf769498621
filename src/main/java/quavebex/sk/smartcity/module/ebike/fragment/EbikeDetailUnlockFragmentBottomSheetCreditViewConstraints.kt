/*
 * Anchors the credit view between the buttons row and the bottom of the parent, centred
 * horizontally, as the counterpart of the bicycle info elements.
 */
package quavebex.sk.smartcity.module.ebike.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class EbikeDetailUnlockFragmentBottomSheetCreditViewConstraints(
    private val fragment: EbikeDetailUnlockFragment,
    private val ifCreditViewShow: State<Boolean>
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(fragment.buttonsRow.bottom)
            bottom.linkTo(parent.bottom)
            // Visible only when unlock is true and the credit state is true, which is exactly when
            // the info title, info block and unlock button are gone; a null unlock throws.
            visibility = if (fragment.unlock!!) {
                if (ifCreditViewShow.value == true) {
                    Visibility.Visible
                } else {
                    Visibility.Gone
                }
            } else {
                Visibility.Gone
            }
        }
    }
}
