/*
 * Renders the title list item: compose's TitleViewComposable, then its ImagePartsViewComposable;
 * the caller's modifier goes only to the second.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class BottomSheetTitleItem(
    private val compose: IssueFragmentCompose,
    private val modifier: Modifier,
) {
    @Composable
    fun LazyItemScope.Invoke() {
        with(compose) {
            TitleViewComposable()
            ImagePartsViewComposable(modifier)
        }
    }
}
