/*
 * Returns the host activity's ViewModelStore, so view models kept there outlive the fragment and
 * are shared across the activity.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActiveRideFragment2ActivityViewModelStoreProducer(private val fragment: Fragment) :
    (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
