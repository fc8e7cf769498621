/*
 * Places an element below bicycleInfoTitle at the parent's full width, with its visibility picked
 * from showUnlockButton and the credit view state.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class BottomSheetButtonUnlockConstraints(
    private val fragment: PowerBankFragment2,
    private val ifCreditViewShowDelegate: State<Boolean>
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(fragment.bicycleInfoTitle.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // It is Gone only when unlock is shown and the state is true. Its bottom is linked to
        // buttonUnlock's top only when unlock is shown and the state is false. With unlock hidden
        // it stays Visible, and its bottom gets no link.
        constrainScope.visibility = if (fragment.showUnlockButton) {
            if (ifCreditViewShowDelegate.value) {
                Visibility.Gone
            } else {
                constrainScope.bottom.linkTo(fragment.buttonUnlock.top)
                Visibility.Visible
            }
        } else {
            Visibility.Visible
        }
    }
}
