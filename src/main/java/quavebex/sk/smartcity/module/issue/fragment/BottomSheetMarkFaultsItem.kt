/*
 * Draws one 25 sp text item for the bottom sheet list, padded 20 dp on all sides, with no other
 * content after it.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import quavebex.sk.smartcity.R

class BottomSheetMarkFaultsItem(
    private val compose: IssueFragmentCompose,
) {
    /**
     * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.Invoke() {
        with(compose) {
            Text(
                text = getString(R.string.issue_mark_faults_issue),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 20.dp),
                fontSize = 25.sp
            )
        }
    }
}
