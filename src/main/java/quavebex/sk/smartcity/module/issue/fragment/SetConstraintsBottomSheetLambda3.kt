/*
 * Places a composable across the parent's full width, with its top linked to image2's bottom and
 * its bottom linked to the parent's bottom, so it sits in the space beneath image2.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

private class SetConstraintsBottomSheetLambda3(
    private val compose: IssueFragmentCompose
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrain: ConstrainScope) {
        constrain.top.linkTo(compose.image2.bottom)
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }

}
