/*
 * Pins an element to the parent's top, start and end, with its bottom on buttonsRow's top, so it
 * fills the area above that row; nothing here depends on state.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class BottomSheetBottomToButtonsRowConstraints(
    private val fragment: PowerBankFragment2
) : Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.bottom.linkTo(fragment.buttonsRow.top)
    }
}
