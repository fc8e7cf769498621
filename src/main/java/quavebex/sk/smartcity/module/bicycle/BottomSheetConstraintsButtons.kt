/*
 * Pins one element across the parent's width, from the parent's top down to buttonsRow.
 */
package quavebex.sk.smartcity.module.bicycle

import androidx.constraintlayout.compose.ConstrainScope

class BottomSheetConstraintsButtons(
    private val fragment: DetailFragment2
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // The element's height is bounded by where buttonsRow begins.
        scope.bottom.linkTo(fragment.buttonsRow.top)
    }
}
