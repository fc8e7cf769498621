/*
 * Spans the element across the parent down to the parent's bottom. It hangs under
 * depositInsufficient when showDeposit is true and under creditInsufficient otherwise.
 */
package quavebex.sk.smartcity.module.bicycle

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope

class CreditViewConstraintsDeposit(
    private val fragment: DetailFragment2,
    private val showDeposit: State<Boolean>
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

        // showDeposit is read on each call, so the top anchor tracks the current value.
        if (showDeposit.value)
            scope.top.linkTo(fragment.depositInsufficient.bottom)
        else
            scope.top.linkTo(fragment.creditInsufficient.bottom)

        scope.bottom.linkTo(scope.parent.bottom)
    }
}
