/*
 * Places the element under creditViewTitle, linked horizontally only at start. Its bottom is
 * picked by showDeposit and its visibility by ifCreditPlaceholderShow.
 */
package quavebex.sk.smartcity.module.bicycle

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class CreditViewConstraintsTop(
    private val fragment: DetailFragment2,
    private val showDeposit: State<Boolean>,
    private val ifCreditPlaceholderShow: State<Boolean>
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(fragment.creditViewTitle.bottom)
        scope.start.linkTo(scope.parent.start)
        // With the deposit shown, the bottom stops at depositInsufficient's top; otherwise it
        // stops at creditViewBottomText's top.
        if (showDeposit.value) {
            scope.bottom.linkTo(fragment.depositInsufficient.top)
        } else {
            scope.bottom.linkTo(fragment.creditViewBottomText.top)
        }

        // The element is visible only while the placeholder flag is true.
        if (ifCreditPlaceholderShow.value)
            scope.visibility = Visibility.Visible
        else
            scope.visibility = Visibility.Gone
    }
}
