/*
 * Keeps one composable for a Glide image's failure slot; drawn in the image's box, it shows a text
 * saying the image request failed.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.skydoves.landscapist.glide.GlideImageState

object ComposableSingletonsUserFragmentFaceCompose2Kt {
    internal var imageFailureContent: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        Text("Image request failed.")
    }
}
