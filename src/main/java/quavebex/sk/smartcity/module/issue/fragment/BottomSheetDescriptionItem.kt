/*
 * Renders the bottom sheet's description list item: a 25 sp caption padded 10 dp on all sides,
 * then the shared compose object's DescriptionField beneath it.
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

class BottomSheetDescriptionItem(
    private val compose: IssueFragmentCompose,
) {
    @Composable
    fun LazyItemScope.Invoke() {
        // Scoping to compose makes getString and DescriptionField resolve against that shared
        // object.
        with(compose) {
            Text(
                text = getString(R.string.issue_parts_describe_faults_hint_issue),
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
                fontSize = 25.sp
            )
            DescriptionField()
        }
    }
}
