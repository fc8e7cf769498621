/*
 * Anchors the buttons row under the title. It picks its bottom anchor: the credit view when unlock
 * mode shows credit, otherwise the bicycle info title.
 */
package quavebex.sk.smartcity.module.scooter.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ScooterFragmentComposeBottomSheetButtonsRowConstraints(
  private val compose: ScooterFragmentCompose,
  private val ifCreditViewShowDelegate: State<Boolean>,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(compose.title.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Only unlock=true with the credit flag set ties the row to creditView. That same
            // state makes creditView visible and the info title Gone in the sibling constraint
            // classes.
            if (compose.unlock!!) {
                if (ifCreditViewShowDelegate.value) {
                    bottom.linkTo(compose.creditView.top)
                } else {
                    bottom.linkTo(compose.bicycleInfoTitle.top)
                }
            } else {
                bottom.linkTo(compose.bicycleInfoTitle.top)
            }
        }
    }
}
