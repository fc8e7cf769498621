/*
 * Stretches an element from the bottom of bicycleInfo to the parent's bottom at full width, and
 * decides its visibility from the unlock flag and the credit view state.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class BottomSheetBicycleInfoVisibilityConstraints(
    private val fragment: PowerBankFragment2,
    private val ifCreditViewShowDelegate: State<Boolean>
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(fragment.bicycleInfo.bottom)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // It is Visible only when showUnlockButton is true and the state is false;
        // showUnlockButton false, or a true state, both make it Gone.
        constrainScope.visibility = if (fragment.showUnlockButton) {
            if (ifCreditViewShowDelegate.value) {
                Visibility.Gone
            } else {
                Visibility.Visible
            }
        } else {
            Visibility.Gone
        }
    }
}
