package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.skydoves.landscapist.glide.GlideImageState

object ComposableSingletonsDrivingLicenseFrontFragmentComposeKt {
    /**
     * Same fixed failure text as the rear licence screen. Being a var, it can be replaced at
     * runtime.
     */
    internal var lambda1: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        Text("image request failed.")
    }
}
