/*
 * Callback that opens the autocomplete dropdown by setting the shared expanded state to true.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.runtime.MutableState

private class AutoCompleteExpandAction(
    private val expanded: MutableState<Boolean>
    ) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
