/*
 * Places an element below the fragment's title at the parent's full width, and chooses which
 * element its bottom rests on.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class BottomSheetTitleConstraints(
    private val fragment: PowerBankFragment2,
    private val ifCreditViewShowDelegate: State<Boolean>
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(fragment.title.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // The bottom goes to creditView's top only when showUnlockButton and the state are both
        // true. Every other case, including unlock hidden, links it to bicycleInfoTitle's top;
        // visibility is never set here.
        if (fragment.showUnlockButton) {
            if (ifCreditViewShowDelegate.value) {
                constrainScope.bottom.linkTo(fragment.creditView.top)
            } else {
                constrainScope.bottom.linkTo(fragment.bicycleInfoTitle.top)
            }
        } else {
            constrainScope.bottom.linkTo(fragment.bicycleInfoTitle.top)
        }
    }
}
