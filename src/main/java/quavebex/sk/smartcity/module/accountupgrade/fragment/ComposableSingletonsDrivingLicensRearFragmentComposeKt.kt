/*
 * Holds one shared composable for a Glide image's failure slot: drawn inside the image's box, it
 * shows a short text saying the request failed.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.skydoves.landscapist.glide.GlideImageState

object ComposableSingletonsDrivingLicensRearFragmentComposeKt {
    internal var imageFailureContent: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        Text("image request failed.")
    }
}
