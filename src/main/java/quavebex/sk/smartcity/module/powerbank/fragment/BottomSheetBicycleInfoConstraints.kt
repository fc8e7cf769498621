/*
 * Places one bottom sheet element below the fragment's buttonsRow at the parent's full width,
 * choosing its visibility from showUnlockButton and the credit view state.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class BottomSheetBicycleInfoConstraints(
    private val fragment: PowerBankFragment2,
    private val ifCreditViewShowDelegate: State<Boolean>
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(fragment.buttonsRow.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // It is Gone only when showUnlockButton and the state are both true. In every other case,
        // for example showUnlockButton false, it is Visible and its bottom is pinned to
        // bicycleInfo's top.
        constrainScope.visibility = if (fragment.showUnlockButton) {
            if (ifCreditViewShowDelegate.value) {
                Visibility.Gone
            } else {
                constrainScope.bottom.linkTo(fragment.bicycleInfo.top)
                Visibility.Visible
            }
        } else {
            constrainScope.bottom.linkTo(fragment.bicycleInfo.top)
            Visibility.Visible
        }
    }
}
