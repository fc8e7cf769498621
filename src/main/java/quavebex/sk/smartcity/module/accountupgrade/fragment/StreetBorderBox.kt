/*
 * Draws the rounded outline border of a text field as a composable that can be passed wherever a
 * border lambda is expected.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal class StreetBorderBox(
    private val enabledStreet: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val colors: TextFieldColors,
) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke() {
        // The given colours pick the outline colour from the enabled flag and the focus state of
        // the interaction source; because isError is fixed to false, the error colour never
        // applies.
        TextFieldDefaults.BorderBox(
            enabled = enabledStreet,
            isError = false,
            interactionSource = interactionSource,
            colors = colors,
            shape = RoundedCornerShape(10.dp),
        )
    }
}
