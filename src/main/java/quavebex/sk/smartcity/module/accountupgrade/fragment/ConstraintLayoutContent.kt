package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet

/**
 * Creates the design elements of the constraint set, then draws the layout content. The measurer
 * that does this is internal to ConstraintLayout, so the layout is asked to do it.
 */
@Composable
fun ConstraintLayoutContent(
    constraintSet: ConstraintSet,
    content: @Composable () -> Unit
) {
    // ConstraintLayout creates the design elements before content, so they exist when it is drawn.
    ConstraintLayout(constraintSet) {
        content()
    }
}
