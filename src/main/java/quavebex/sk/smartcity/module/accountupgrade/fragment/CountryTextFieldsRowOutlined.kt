/*
 * Draws the outlined decoration around the ID number field. It receives the inner text field as
 * its content and wraps it with a label and a border. It shows no placeholder, no icons and no
 * error state.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.VisualTransformation

/** Outlined decoration box of the ID number text field in the country row. */
internal class CountryTextFieldsRowOutlined(
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val colors: TextFieldColors,
    private val idText: MutableState<String>,
    private val outer: IdNumberAddFragmentCompose
) : @Composable (@Composable () -> Unit) -> Unit {

    @Composable
    override fun invoke(it: @Composable () -> Unit) {
        // Passing the current text lets the box tell an empty field from a filled one when placing
        // the label. The border box gets the same enabled flag, interaction source and colors as
        // the field.
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            value = idText.value,
            innerTextField = it,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            isError = false,
            label = CountryTextFieldsRowOutlinedLabel(outer),
            placeholder = null,
            leadingIcon = null,
            trailingIcon = null,
            colors = colors,
            border = StreetBorderBox(enabled, interactionSource, colors)
        )
    }
}
