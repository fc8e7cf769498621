/*
 * Lazy list item that renders the fragment's title content.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AgreementFragment2TitleViewTitleItem(
    private val fragment: AgreementFragment2,
) {

    /**
     * As a LazyItemScope extension it can only be called from a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke(
    ) {
        fragment.TitleViewContent()
    }
}
