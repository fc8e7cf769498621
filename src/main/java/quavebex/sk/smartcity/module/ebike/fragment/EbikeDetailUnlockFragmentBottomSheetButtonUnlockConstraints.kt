/*
 * Pins the unlock button between the bicycle info block and the bottom of the parent, centred
 * horizontally, and decides whether it is visible.
 */
package quavebex.sk.smartcity.module.ebike.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class EbikeDetailUnlockFragmentBottomSheetButtonUnlockConstraints(
    private val fragment: EbikeDetailUnlockFragment,
    private val ifCreditViewShow: State<Boolean>
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(fragment.bicycleInfo.bottom)
            bottom.linkTo(parent.bottom)
            // Visible only when unlock is true and the credit view is hidden; for example, unlock
            // false gives Gone whatever the credit state, and a null unlock throws.
            visibility = if (fragment.unlock!!) {
                if (ifCreditViewShow.value == true) {
                    Visibility.Gone
                } else {
                    Visibility.Visible
                }
            } else {
                Visibility.Gone
            }
        }
    }
}
