/*
 * Places the element between a top anchor chosen by ifCreditPlaceholderShow and
 * creditViewBottomText, across the parent. It is shown only while showDeposit is true.
 */
package quavebex.sk.smartcity.module.bicycle

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class CreditViewConstraintsCredit(
    private val fragment: DetailFragment2,
    private val ifCreditPlaceholderShow: State<Boolean>,
    private val showDeposit: State<Boolean>
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // With the placeholder shown, the top follows creditInsufficient; otherwise it attaches
        // directly under creditViewTitle.
        if (ifCreditPlaceholderShow.value)
            scope.top.linkTo(fragment.creditInsufficient.bottom)
        else
            scope.top.linkTo(fragment.creditViewTitle.bottom)

        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(fragment.creditViewBottomText.top)

        // Visibility depends on showDeposit alone, not on the placeholder flag.
        if (showDeposit.value) {
            scope.visibility = Visibility.Visible
        }
        else
            scope.visibility = Visibility.Gone
    }
}
