/*
 * Draws the outlined decoration around the street text field. It uses the same decoration box as
 * the number field, but its placeholder and border come from separate objects built from the
 * fragment and the field's settings.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.input.VisualTransformation

class BillingInformationFragment2StreetAndNumberTextFieldsRowStreetField(
    private val enabledStreet: Boolean,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val colors: TextFieldColors,
    private val streetTextDelegate: MutableState<String>,
    private val fragment: BillingInformationFragment2,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable (() -> Unit)) {
        // Reading streetText subscribes this composable, so edits to the street recompose the
        // decoration.
        val streetText by streetTextDelegate

        // enabledStreet goes to both the box and the border object. With label null, the box shows
        // the placeholder whenever streetText is empty.
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            enabled = enabledStreet,
            singleLine = singleLine,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            isError = false,
            colors = colors,
            innerTextField = innerTextField,
            value = streetText,
            placeholder = StreetHintText(fragment),
            border = StreetBorderBox(
                enabledStreet,
                interactionSource,
                colors
            ),
            label = null,
        )
    }
}
