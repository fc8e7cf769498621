package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Decoration box lambda of the ID text field in [CountryTextFieldsRow].
 * It wraps the inner text field in an outlined decoration box with a label
 * and a custom border drawn from the given colors.
 */
internal class CountryTextFieldsRowContent2(private val enabled: Boolean, private val singleLine: Boolean, private val interactionSource: MutableInteractionSource, private val colors: TextFieldColors, private val idText: MutableState<String>, private val owner: DrivingLicNumberCompose): @Composable (@Composable () -> Unit) -> Unit {
  @Composable
  override fun invoke(innerTextField: @Composable () -> Unit) {
    // The decoration box uses this value to decide whether the label floats, so it must match the
    // field's text. `isError` is fixed to false, so error colors are never shown.
    TextFieldDefaults.OutlinedTextFieldDecorationBox(value = idText.value, innerTextField = innerTextField, enabled = enabled, singleLine = singleLine, visualTransformation = VisualTransformation.None, interactionSource = interactionSource, isError = false, label = CountryTextFieldsRowLambda1(owner), placeholder = null, leadingIcon = null, trailingIcon = null, colors = colors, border = StreetBorderBox(enabled, interactionSource, colors))
  }
}
