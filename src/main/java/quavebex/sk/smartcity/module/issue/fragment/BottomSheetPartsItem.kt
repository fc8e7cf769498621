/*
 * Renders the parts list item by handing the current vehicle parts and the given modifier to
 * compose's PartsImageViewComposable.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import quavebex.sk.smartcity.model.VehiclePart

class BottomSheetPartsItem(
    private val compose: IssueFragmentCompose,
    private val modifier: Modifier,
    private val parts: State<List<VehiclePart>>,
) {
    @Composable
    fun LazyItemScope.Invoke() {
        with(compose) {
            // Reading parts.value during composition makes this item recompose whenever the
            // State's list changes.
            PartsImageViewComposable(parts.value, modifier)
        }
    }
}
