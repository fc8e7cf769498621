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
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(fragment.buttonsRow.bottom)
        p1.bottom.linkTo(p1.parent.bottom)
        // Mirrors the bicycle info visibility. When the unlock button shows, exactly one of the
        // two sections is visible, picked by the credit view flag. Without the button, both are
        // gone.
        p1.visibility =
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
