/*
 * Places the bicycle info block under its title at full parent width. Whether it shows depends on
 * the unlock flag and the credit-view state.
 */
package quavebex.sk.smartcity.module.scooter.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class ScooterFragmentComposeBottomSheetBicycleInfoConstraints(
  private val compose: ScooterFragmentCompose,
  private val ifCreditViewShowDelegate: State<Boolean>,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        top.linkTo(compose.bicycleInfoTitle.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // A null unlock throws here. In unlock mode a shown credit view hides this block.
        // Otherwise the block sits above the unlock button.
        if (compose.unlock!!) {
            if (ifCreditViewShowDelegate.value) {
                visibility = Visibility.Gone
            } else {
                bottom.linkTo(compose.buttonUnlock.top)
                visibility = Visibility.Visible
            }
        } else {
            // Outside unlock mode no bottom link is added, so the block hangs from its top only.
            visibility = Visibility.Visible
        }
        Unit
    }
}
