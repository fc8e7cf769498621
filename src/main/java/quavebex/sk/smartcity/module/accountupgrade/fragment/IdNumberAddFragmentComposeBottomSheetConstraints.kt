/*
 * Links each edge of the constrained element to the matching edge of its parent, centering it on
 * both axes within the ConstraintLayout.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.constraintlayout.compose.ConstrainScope

internal object IdNumberAddFragmentComposeBottomSheetConstraints : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
