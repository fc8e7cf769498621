/*
 * Constraint block that pins an element to the parent's start, end and bottom.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.constraintlayout.compose.ConstrainScope

internal class BottomSheetAgreementRowConstraints(
    private val fragment: AgreementFragment2,
) : (ConstrainScope) -> Unit {

    override fun invoke(
        constrainScope: ConstrainScope,
    ) {
        with(constrainScope) {
            // The top edge follows the bottom of the fragment's agreementRow reference.
            top.linkTo(fragment.agreementRow.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Linking to parent.bottom anchors the element at the bottom of the layout.
            bottom.linkTo(parent.bottom)
        }
    }
}
