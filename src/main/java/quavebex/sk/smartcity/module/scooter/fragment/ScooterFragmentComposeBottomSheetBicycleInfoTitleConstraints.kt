/*
 * Places the bicycle info title under the buttons row and above the bicycle info block. It is
 * hidden only in unlock mode while the credit view is shown.
 */
package quavebex.sk.smartcity.module.scooter.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class ScooterFragmentComposeBottomSheetBicycleInfoTitleConstraints(
  private val compose: ScooterFragmentCompose,
  private val ifCreditViewShowDelegate: State<Boolean>,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        top.linkTo(compose.buttonsRow.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // The Gone branch adds no bottom link, so the link to bicycleInfo drops only in the state
        // where the title is hidden anyway.
        if (compose.unlock!!) {
            if (ifCreditViewShowDelegate.value) {
                visibility = Visibility.Gone
            } else {
                bottom.linkTo(compose.bicycleInfo.top)
                visibility = Visibility.Visible
            }
        } else {
            // Outside unlock mode the title always stays visible above the info block.
            bottom.linkTo(compose.bicycleInfo.top)
            visibility = Visibility.Visible
        }
        Unit
    }
}
