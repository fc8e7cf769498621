package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class BottomSheetBottomToButtonsRowConstraints(
    private val fragment: PowerBankFragment2
) : Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        // The bottom is pinned to the buttons row's top, so this element ends exactly where that
        // row begins.
        p1.bottom.linkTo(fragment.buttonsRow.top)
    }
}
