/*
 * Stateless constraint block that links all four edges to the parent.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.constraintlayout.compose.ConstrainScope

/**
 * It is an object because it needs no fragment references.
 */
internal object BottomSheetFullConstraints : (ConstrainScope) -> Unit {

    override fun invoke(
        constrainScope: ConstrainScope,
    ) {
        with(constrainScope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
