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
    // Captured before reset so the check at the end can compare against the previous pass.
    val helpersHashCode = scope.helpersHashCode
    // Clears refs and constraints left from the previous composition; createRefs must follow it.
    scope.reset()
    val (imageRef, wrongPartsRef) = scope.createRefs()

    Box(
        modifier = scope.constrainAs(
            modifier.fillMaxWidth(), imageRef, constrainImageToParent(fragment)
        ), contentAlignment = Alignment.TopStart
    ) {
        fragment.ImageViewComposable(modifier)
    }

    Box(
        modifier = scope.constrainAs(
            modifier.fillMaxWidth(), wrongPartsRef, constrainWrongPartsBelowTitle(fragment)
        ), contentAlignment = Alignment.TopStart
    ) {
        fragment.WrongPartsLayoutComposable(modifier)
    }

    // Notify the layout when helper constraints changed during this composition
    if (scope.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}
