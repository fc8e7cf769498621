/*
 * Gives the host activity's default view model factory, so view models built with it are made the
 * same way as the activity's own.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActiveRideFragment2ActivityFactoryProducer(private val fragment: Fragment) :
    (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws if the fragment is detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
