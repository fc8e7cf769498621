/*
 * Places the text at the foot of the credit view, centred across the parent and reaching its
 * bottom.
 */
package quavebex.sk.smartcity.module.ebike.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class EbikeDetailUnlockFragmentCreditViewBottomTextConstraints(
    private val fragment: EbikeDetailUnlockFragment,
    private val showDeposit: State<Boolean>
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The top follows whichever insufficiency message applies: the deposit one when
            // showDeposit is true, else the credit one.
            if (showDeposit.value == true) {
                top.linkTo(fragment.depositInsufficient.bottom)
            } else {
                top.linkTo(fragment.creditInsufficient.bottom)
            }
            bottom.linkTo(parent.bottom)
         }
    }
}
