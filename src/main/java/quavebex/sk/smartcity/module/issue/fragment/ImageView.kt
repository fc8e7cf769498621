package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

/**
 * One photo of the issue photo row, loaded from its URI (or path) like the items of
 * IssueFragmentCompose.PhotoViewComposable.
 */
@Composable
fun ImageView(uri: Any) {
    Image(
        painter = rememberAsyncImagePainter(uri),
        contentDescription = "",
        modifier = Modifier
            .size(100.dp)
            .padding(10.dp)
    )
}
