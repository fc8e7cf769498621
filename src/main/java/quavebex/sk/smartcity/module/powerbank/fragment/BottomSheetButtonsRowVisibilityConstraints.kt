/*
 * Stretches an element from buttonsRow's bottom to the parent's bottom at full width, showing it
 * only in the credit view case.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class BottomSheetButtonsRowVisibilityConstraints(
    private val fragment: PowerBankFragment2,
    private val ifCreditViewShowDelegate: State<Boolean>
) : Lambda<Unit>(
    1
), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(fragment.buttonsRow.bottom)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // It is Visible only when showUnlockButton and the state are both true. That is exactly
        // the case where BottomSheetBicycleInfoConstraints,
        // BottomSheetBicycleInfoVisibilityConstraints and BottomSheetButtonUnlockConstraints set
        // Gone.
        constrainScope.visibility =
            if (fragment.showUnlockButton) {
                if (ifCreditViewShowDelegate.value) {
                    Visibility.Visible
                } else {
                    Visibility.Gone
                }
            } else {
                Visibility.Gone
            }
    }
}
