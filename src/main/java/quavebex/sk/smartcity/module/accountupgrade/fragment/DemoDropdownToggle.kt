/*
 * Flips the shared expanded flag on every call and ignores the Boolean it receives.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.runtime.MutableState

internal class DemoDropdownToggle(
    private val expanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(expandedChange: Boolean) {
        expanded.value = !expanded.value
    }
}
