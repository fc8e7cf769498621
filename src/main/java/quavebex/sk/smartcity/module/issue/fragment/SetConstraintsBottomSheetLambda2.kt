/*
 * Places a composable across the parent's full width, between the bottom of title and the top of
 * wrongParts in the issue composable's layout.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

private class SetConstraintsBottomSheetLambda2(
    private val compose: IssueFragmentCompose
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrain: ConstrainScope) {
        constrain.top.linkTo(compose.title.bottom)
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
        // Linking both vertical edges sets its place by those two siblings.
        constrain.bottom.linkTo(compose.wrongParts.top)
    }

}
