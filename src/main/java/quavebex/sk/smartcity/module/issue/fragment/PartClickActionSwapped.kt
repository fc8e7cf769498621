/*
 * Builds the same part click handler with the order reversed, so the expanded flag flips before
 * the fragment's onPartClick runs.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.runtime.MutableState
import quavebex.sk.smartcity.model.VehiclePart

private fun partClickActionSwapped(
    fragment: IssueFragmentCompose,
    i: Int,
    partsList: List<VehiclePart>,
    expanded: MutableState<Boolean>
): () -> Unit = {
    expanded.value = !expanded.value
    fragment.onPartClick(i, partsList)
}
