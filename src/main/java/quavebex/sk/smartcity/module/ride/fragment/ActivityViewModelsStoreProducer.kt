/*
 * Returns the hosting activity's ViewModelStore, scoping view models to the activity rather than
 * the fragment.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

public class ActivityViewModelsStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    public override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
