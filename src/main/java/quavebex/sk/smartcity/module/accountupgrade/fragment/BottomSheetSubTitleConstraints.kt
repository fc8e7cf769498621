/*
 * Constraint block that places an element between the subTitleRow and finishButton references and
 * spans the parent's width.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.constraintlayout.compose.ConstrainScope

internal class BottomSheetSubTitleConstraints(
    private val fragment: AgreementFragment2,
) : (ConstrainScope) -> Unit {

    override fun invoke(
        constrainScope: ConstrainScope,
    ) {
        with(constrainScope) {
            // The top and bottom edges follow fragment references, so moving those siblings also
            // moves this element.
            top.linkTo(fragment.subTitleRow.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(fragment.finishButton.top)
        }
    }
}
