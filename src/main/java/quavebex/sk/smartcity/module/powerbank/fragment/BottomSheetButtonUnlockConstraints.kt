package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class BottomSheetButtonUnlockConstraints(
    private val fragment: PowerBankFragment2,
    private val ifCreditViewShowDelegate: State<Boolean>
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(fragment.bicycleInfoTitle.bottom)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        // Gone only when the unlock button and the credit view both show. The bottom links to the
        // unlock button only when the button shows without the credit view, and stays unlinked
        // otherwise.
        p1.visibility = if (fragment.showUnlockButton) {
            if (ifCreditViewShowDelegate.value) {
                Visibility.Gone
            } else {
                p1.bottom.linkTo(fragment.buttonUnlock.top)
                Visibility.Visible
            }
        } else {
            Visibility.Visible
        }
    }
}
