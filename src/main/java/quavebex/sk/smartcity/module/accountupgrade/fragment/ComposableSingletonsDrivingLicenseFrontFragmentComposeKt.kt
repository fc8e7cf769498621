/*
 * Keeps a single composable for a Glide image's failure slot, which writes a plain text message
 * inside the image's box when loading fails.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.skydoves.landscapist.glide.GlideImageState

object ComposableSingletonsDrivingLicenseFrontFragmentComposeKt {
    internal var imageFailureContent: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        Text("image request failed.")
    }
}
