/*
 * Returns the host activity's ViewModelStore, so view models kept in it are shared with the
 * activity and outlive this fragment.
 */
package quavebex.sk.smartcity.module.scootercux

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ScooterCuxViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
