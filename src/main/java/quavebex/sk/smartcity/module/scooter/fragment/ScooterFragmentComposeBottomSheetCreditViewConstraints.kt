/*
 * Places the credit view between the buttons row and the parent bottom. It is visible only in
 * unlock mode with the credit flag set, the opposite of the unlock button.
 */
package quavebex.sk.smartcity.module.scooter.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class ScooterFragmentComposeBottomSheetCreditViewConstraints(
  private val compose: ScooterFragmentCompose,
  private val ifCreditViewShowDelegate: State<Boolean>,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(compose.buttonsRow.bottom)
            bottom.linkTo(parent.bottom)
            // For example, unlock=true with the flag false gives Gone, and the buttons row then
            // links to the info title instead.
            if (compose.unlock!!) {
                visibility = if (ifCreditViewShowDelegate.value) Visibility.Visible
                else Visibility.Gone
            } else visibility = Visibility.Gone
        }
    }
}
