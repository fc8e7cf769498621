/*
 * Pins the sheet title to the parent's top, centred horizontally, with its bottom tied to the
 * buttons row so the two start the sheet's vertical chain.
 */
package quavebex.sk.smartcity.module.ebike.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class EbikeDetailUnlockFragmentBottomSheetTitleConstraints(
    private val fragment: EbikeDetailUnlockFragment
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(fragment.buttonsRow.top)
        }
    }
}
