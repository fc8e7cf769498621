/*
 * Draws a bottom sheet list item made of a 25 sp caption, padded 20 dp on all sides, followed by
 * the compose object's PhotoViewComposable.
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

class BottomSheetMarkPhotoFaultsItem(
    private val compose: IssueFragmentCompose,
) {
    @Composable
    fun LazyItemScope.Invoke() {
        // Inside with(compose), getString and PhotoViewComposable resolve against the shared
        // compose object rather than this class.
        with(compose) {
            Text(
                text = getString(R.string.issue_mark_photo_faults_issue),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 20.dp),
                fontSize = 25.sp
            )
            PhotoViewComposable()
        }
    }
}
