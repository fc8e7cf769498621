/*
 * Positions the buttons row under the sheet title, centred across the parent, and chooses which
 * element below it closes the vertical chain.
 */
package quavebex.sk.smartcity.module.ebike.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class EbikeDetailUnlockFragmentBottomSheetButtonsRowConstraints(
    private val fragment: EbikeDetailUnlockFragment,
    private val ifCreditViewShow: State<Boolean>
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            top.linkTo(fragment.title.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // In unlock mode with the credit view shown the bottom ties to the credit view; every
            // other case uses the bicycle info title.
            if (fragment.unlock!!) {
                if (ifCreditViewShow.value == true) {
                    bottom.linkTo(fragment.creditView.top)
                } else {
                    bottom.linkTo(fragment.bicycleInfoTitle.top)
                }
            } else {
                bottom.linkTo(fragment.bicycleInfoTitle.top)
            }
        }
    }
}
