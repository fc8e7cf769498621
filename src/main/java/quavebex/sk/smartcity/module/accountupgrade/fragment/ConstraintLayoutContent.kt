package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

/**
 * Creates the measurer's design elements, then draws the layout content.
 */
@Composable
fun ConstraintLayoutContent(
    measurer: Measurer,
    content: @Composable () -> Unit
) {
    // Runs before content so the design elements exist when it is drawn.
    measurer.createDesignElements()
    content()
}
