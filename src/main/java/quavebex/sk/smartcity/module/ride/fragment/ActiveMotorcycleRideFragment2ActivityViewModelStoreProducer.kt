/*
 * Resolves the activity's store at call time, so view models stored through it live as long as the
 * activity rather than this fragment.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * Supplies the hosting activity's ViewModelStore for activity-scoped view models.
 */
class ActiveMotorcycleRideFragment2ActivityViewModelStoreProducer(private val fragment: Fragment):
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Throws IllegalStateException when the fragment is detached.
        return fragment.requireActivity().viewModelStore
    }
}
