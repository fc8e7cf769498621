/*
 * Supplies the label for the bottom sheet's send button: one 16 sp text, padded 20 dp horizontally
 * and not at all vertically.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import quavebex.sk.smartcity.R

class BottomSheetSendButtonContent(
    private val compose: IssueFragmentCompose,
) {
    @Composable
    fun RowScope.Invoke() {
        with(compose) {
            Text(
                text = getString(R.string.issue_send_button_issue),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp),
                fontSize = 16.sp
            )
        }
    }
}
