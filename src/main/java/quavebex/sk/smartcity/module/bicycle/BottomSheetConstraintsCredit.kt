/*
 * Places an element below title across the parent's width. It picks the bottom anchor from the
 * unlock flag and ifCreditViewShow, both read each time the constraints are applied.
 */
package quavebex.sk.smartcity.module.bicycle

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope

class BottomSheetConstraintsCredit(
    private val fragment: DetailFragment2,
    private val ifCreditViewShow: State<Boolean>
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(fragment.title.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

        // Throws if unlock is null. The bottom ends at creditView only when unlocked with the
        // credit view shown.
        if (fragment.unlock!!) {
            if (ifCreditViewShow.value)
                scope.bottom.linkTo(fragment.creditView.top)
            else
                scope.bottom.linkTo(fragment.bicycleInfoTitle.top)
        } else
            scope.bottom.linkTo(fragment.bicycleInfoTitle.top)
    }
}
