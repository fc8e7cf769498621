/*
 * Keeps one composable for a Glide image's failure slot, which writes a short failure message as
 * text inside the image's box.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.skydoves.landscapist.glide.GlideImageState

object ComposableSingletonsUserIdRearFragmentComposeKt {
    internal var imageFailureContent: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        Text("image request failed.")
    }
}
