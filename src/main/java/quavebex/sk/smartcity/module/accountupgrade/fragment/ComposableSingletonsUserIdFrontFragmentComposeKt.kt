/*
 * Holds a shared composable for a Glide image's failure slot, showing a plain text inside the
 * image's box when the request fails.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.skydoves.landscapist.glide.GlideImageState

object ComposableSingletonsUserIdFrontFragmentComposeKt {
    internal var imageFailureContent: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        Text("image request failed.")
    }
}
