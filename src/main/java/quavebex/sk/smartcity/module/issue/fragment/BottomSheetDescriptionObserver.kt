/*
 * Copies each String delivered to this lifecycle Observer into compose.description, replacing the
 * previous value.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.lifecycle.Observer

class BottomSheetDescriptionObserver(
    private val compose: IssueFragmentCompose,
) : Observer<String> {
    override fun onChanged(value: String) {
        compose.description = value
    }
}
