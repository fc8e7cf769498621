/*
 * Draws the outlined decoration around the house-number text field: a placeholder hint from a
 * string resource, a border with 10 dp rounded corners, and the colors and interaction state
 * passed in. The caller supplies the editing field itself as innerTextField.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import quavebex.sk.smartcity.R

/**
 * All inputs are fixed at construction; numberTextDelegate should be the same state the enclosing
 * text field edits, since the decoration reads its value.
 */
class BillingInformationFragment2StreetAndNumberTextFieldsRowNumberField(
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val colors: TextFieldColors,
    private val numberTextDelegate: MutableState<String>,
    private val fragment: BillingInformationFragment2,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable (() -> Unit)) {
        // Reading the state here subscribes this composable, so it recomposes whenever the number
        // text changes.
        val numberText by numberTextDelegate

        // The box only draws around innerTextField. With label null, it shows the placeholder
        // whenever numberText is empty. isError is false in both the box and the border, so error
        // colors never appear.
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            isError = false,
            colors = colors,
            innerTextField = innerTextField,
            value = numberText,
            placeholder = {
                Text(text = fragment.getString(R.string.user_data_street_num_hint_registration))
            },
            border = {
                TextFieldDefaults.BorderBox(
                    enabled,
                    isError = false,
                    interactionSource = interactionSource,
                    colors = colors,
                    shape = RoundedCornerShape(10.dp)
                )
            },
            label = null
        )
    }
}
