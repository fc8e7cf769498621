/*
 * Holds one prebuilt composable lambda, visible across this module, that draws the gray camera
 * drawable padded by 20 dp with an empty content description, so accessibility services get no
 * label.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import quavebex.sk.smartcity.R

object ComposableSingletonsIssueFragmentComposeKt {

    // Gray camera icon shown as a photo placeholder
    internal val cameraPlaceholder: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_camera_gray),
            contentDescription = "",
            modifier = Modifier.padding(20.dp)
        )
    }

}
