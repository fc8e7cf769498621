/*
 * Constraint block that places an element between the title and agreementRow references and spans
 * the parent's width.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.constraintlayout.compose.ConstrainScope

internal class BottomSheetAgreementConstraints(
    private val fragment: AgreementFragment2,
) : (ConstrainScope) -> Unit {

    override fun invoke(
        constrainScope: ConstrainScope,
    ) {
        with(constrainScope) {
            // The vertical bounds come from sibling references on the fragment, and the horizontal
            // bounds from the parent.
            top.linkTo(fragment.title.bottom)
            bottom.linkTo(fragment.agreementRow.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
