/*
 * Lays out the credit view's bottom text at full width, between a warning above and the parent
 * bottom, and picks that warning from the deposit flag.
 */
package quavebex.sk.smartcity.module.scooter.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ScooterFragmentComposeCreditViewBottomTextConstraints(
  private val compose: ScooterFragmentCompose,
  private val showDepositDelegate: State<Boolean>,
) : Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) = with(receiver = constrainScope) {
        start.linkTo(anchor = parent.start)
        end.linkTo(anchor = parent.end)
        // When the flag is true the text follows depositInsufficient, otherwise
        // creditInsufficient. Both references must exist in the same layout.
        if (showDepositDelegate.value) {
            top.linkTo(anchor = compose.depositInsufficient.bottom)
        }
        else {
            top.linkTo(anchor = compose.creditInsufficient.bottom)
        }
        bottom.linkTo(anchor = parent.bottom)
        Unit
    }
}
