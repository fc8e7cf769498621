/*
 * Returns the host activity's view-model store, so view models are shared at activity scope.
 */
package quavebex.sk.smartcity.module.scanner

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke() = (fragment.requireActivity().viewModelStore)
}
