/*
 * Hands out the hosting activity's ViewModelStore, so view models created through it live at
 * activity scope and are shared.
 */
package quavebex.sk.smartcity.module.map.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore

    }
}
