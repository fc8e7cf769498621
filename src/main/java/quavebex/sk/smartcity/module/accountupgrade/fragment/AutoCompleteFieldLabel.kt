/*
 * Composable that draws the given string as a plain Text label.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
private fun AutoCompleteFieldLabel(label: String) {
    Text(
        text = label
    )
}
