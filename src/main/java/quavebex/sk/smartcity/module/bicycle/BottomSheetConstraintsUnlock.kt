/*
 * Places an element below bicycleInfoTitle across the parent's width. It is hidden when unlocked
 * with the credit view shown, and visible in every other case.
 */
package quavebex.sk.smartcity.module.bicycle

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class BottomSheetConstraintsUnlock(
    private val fragment: DetailFragment2,
    private val ifCreditViewShow: State<Boolean>
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(fragment.bicycleInfoTitle.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

        // The locked branch sets no bottom link, unlike the info constraints. So the element ends
        // at buttonUnlock only in the unlocked, visible case.
        scope.visibility = if (fragment.unlock!!) {
            if (ifCreditViewShow.value)
                Visibility.Gone
            else {
                scope.bottom.linkTo(fragment.buttonUnlock.top)
                Visibility.Visible
            }
        } else
            Visibility.Visible
    }
}
