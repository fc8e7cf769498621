/*
 * Constrains the unlock button between the bicycle info block and the parent bottom, centred
 * across the full width, and decides whether it shows.
 */
package quavebex.sk.smartcity.module.scooter.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class ScooterFragmentComposeBottomSheetButtonUnlockConstraints(
  private val compose: ScooterFragmentCompose,
  private val ifCreditViewShowDelegate: State<Boolean>,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(compose.bicycleInfo.bottom)
            bottom.linkTo(parent.bottom)
            // The button is visible only when unlock is true and the credit flag is false. For
            // example, unlock=true with credit shown gives Gone, and unlock=false gives Gone
            // whatever the flag holds.
            if (compose.unlock!!) {
                if (ifCreditViewShowDelegate.value) {
                    visibility = Visibility.Gone
                }
                else visibility = Visibility.Visible
            } else visibility = Visibility.Gone
        }
    }
}
