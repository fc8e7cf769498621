/*
 * Constrains a composable to the parent's full width, with its top at the parent's top and its
 * bottom at image2's top in the issue composable.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

private class SetConstraintsBottomSheetLambda1(
    private val compose: IssueFragmentCompose
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrain: ConstrainScope) {
        constrain.top.linkTo(constrain.parent.top)
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
        // Moving image2 changes where this element ends.
        constrain.bottom.linkTo(compose.image2.top)
    }

}
