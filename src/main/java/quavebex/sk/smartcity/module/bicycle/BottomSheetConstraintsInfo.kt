/*
 * Places an element below buttonsRow across the parent's width and sets its visibility. It is Gone
 * when unlocked with the credit view shown. Otherwise it is Visible, with its bottom bound to
 * bicycleInfo's top.
 */
package quavebex.sk.smartcity.module.bicycle

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class BottomSheetConstraintsInfo(
    private val fragment: DetailFragment2,
    private val ifCreditViewShow: State<Boolean>
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(fragment.buttonsRow.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

        // Throws if unlock is null. The Gone branch sets no bottom link at all.
        scope.visibility = if (fragment.unlock!!) {
            if (ifCreditViewShow.value)
                Visibility.Gone
            else {
                scope.bottom.linkTo(fragment.bicycleInfo.top)
                Visibility.Visible
            }
        } else {
            scope.bottom.linkTo(fragment.bicycleInfo.top)
            Visibility.Visible
        }
    }
}
