/*
 * Lays out the fragment's image and its wrong-parts layout in one ConstraintLayout scope, each
 * inside a full-width Box with its own reference. The image fills the parent, and the wrong-parts
 * block starts at the title's top. Both are hidden whenever a powerBankStation is set.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope

@Composable
fun ImagePartsConstraintLayoutContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    modifier: Modifier,
    fragment: IssueFragmentCompose
) {
    // The scope is reset before any refs are created, as ConstraintLayout content does at the
    // start of each composition.
    scope.reset()
    val (imageRef, wrongPartsRef) = scope.createRefs()

    Box(
        modifier = with(scope) {
            // with(scope) is needed because constrainAs is a member extension of
            // ConstraintLayoutScope.
            modifier.fillMaxWidth().constrainAs(imageRef, constrainImageToParent(fragment))
        }, contentAlignment = Alignment.TopStart
    ) {
        fragment.ImageViewComposable(modifier)
    }

    Box(
        modifier = with(scope) {
            modifier.fillMaxWidth().constrainAs(wrongPartsRef, constrainWrongPartsBelowTitle(fragment))
        }, contentAlignment = Alignment.TopStart
    ) {
        fragment.WrongPartsLayoutComposable(modifier)
    }

    // No helpers (guidelines, barriers, chains) are created here, so onHelpersChanged has nothing
    // to report; the hosting ConstraintLayout tracks its helpers itself.
}
