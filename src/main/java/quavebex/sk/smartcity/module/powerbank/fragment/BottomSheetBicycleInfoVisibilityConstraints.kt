package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class BottomSheetBicycleInfoVisibilityConstraints(
    private val fragment: PowerBankFragment2,
    private val ifCreditViewShowDelegate: State<Boolean>
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(fragment.bicycleInfo.bottom)
        p1.bottom.linkTo(p1.parent.bottom)
        // Visible only when the unlock button shows and the credit view does not. Both other cases
        // hide it. It spans from the bicycle info to the parent bottom.
        p1.visibility = if (fragment.showUnlockButton) {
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
