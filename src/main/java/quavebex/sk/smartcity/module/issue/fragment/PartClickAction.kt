/*
 * Builds a click handler that passes the clicked index and parts list to the fragment first and
 * then flips the expanded flag.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.runtime.MutableState
import quavebex.sk.smartcity.model.VehiclePart

private fun partClickAction(
    fragment: IssueFragmentCompose,
    i: Int,
    partsList: List<VehiclePart>,
    expanded: MutableState<Boolean>
): () -> Unit = {
    fragment.onPartClick(i, partsList)
    expanded.value = !expanded.value
}
