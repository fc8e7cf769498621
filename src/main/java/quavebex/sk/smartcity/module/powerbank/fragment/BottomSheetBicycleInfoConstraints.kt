package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class BottomSheetBicycleInfoConstraints(
    private val fragment: PowerBankFragment2,
    private val ifCreditViewShowDelegate: State<Boolean>
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(fragment.buttonsRow.bottom)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        // Gone only when the unlock button and the credit view both show, and then no bottom link
        // is set. Otherwise it is visible and ends at the bicycle info top.
        p1.visibility = if (fragment.showUnlockButton) {
            if (ifCreditViewShowDelegate.value) {
                Visibility.Gone
            } else {
                p1.bottom.linkTo(fragment.bicycleInfo.top)
                Visibility.Visible
            }
        } else {
            p1.bottom.linkTo(fragment.bicycleInfo.top)
            Visibility.Visible
        }
    }
}
