package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.text.input.VisualTransformation

/** Outlined decoration box of the ID number text field in the country row. */
internal class CountryTextFieldsRowOutlined(
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val colors: TextFieldColors,
    private val idText: MutableState<String>,
    private val outer: IdNumberAddFragmentCompose
) : Function3<@Composable () -> Unit, Composer, Int, Unit> {

    override fun invoke(
        it: @Composable() () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        // A local copy lets the bits for the inner text field be filled in when the caller left
        // them undecided.
        var changed = changed
        // Record whether the inner text field lambda differs from the last composition
        if (changed and 0b1110 == 0) {
            // 0b0100 marks the lambda as a new instance and 0b0010 as the same one, so the skip
            // test below can rely on them.
            changed = changed or if (composer.changedInstance(it)) 0b0100 else 0b0010
        }
        // Recompose unless the arguments are unchanged and skipping is allowed
        if (changed and 0x5b != 18 || !composer.skipping) {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    -225874481,
                    changed,
                    -1,
                    "quavebex.sk.smartcity.module.accountupgrade.fragment.IdNumberAddFragmentCompose.CountryTextFieldsRow.<anonymous> (IdNumberAddFragmentCompose.kt:267)"
                )
            }
            // Shifting by 3 moves the bits for the inner text field into the slot of the second
            // parameter. For example, 0b0100 shl 3 gives 0b0100000, which survives the 0b01110000
            // mask. The remaining constants give fixed change bits for the other arguments.
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = idText.value,
                innerTextField = it,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                label = composableLambda(
                    composer,
                    919212299,
                    true,
                    CountryTextFieldsRowOutlinedLabel(outer)
                ),
                placeholder = null,
                leadingIcon = null,
                trailingIcon = null,
                colors = colors,
                border = composableLambda(
                    composer,
                    2128779864,
                    true,
                    CountryTextFieldsRowOutlinedBorder(enabled, interactionSource, colors)
                ),
                composer = composer,
                changed = changed shl 3 and 0b01110000 or 0xc36d80,
                changed1 = 0x00006C00
            )
            // This end event pairs only with a start made while tracing was already running.
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            // Skipping still has to advance past this group, so the slot table stays aligned with
            // the stored composition.
            composer.skipToGroupEnd()
        }
    }
}
