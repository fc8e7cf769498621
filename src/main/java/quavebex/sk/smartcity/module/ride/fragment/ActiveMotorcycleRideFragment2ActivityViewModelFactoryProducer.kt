/*
 * Looks up the factory from whichever activity hosts the fragment when invoked, not when this
 * object is constructed.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

/**
 * Supplies the hosting activity's default ViewModelProvider.Factory.
 */
class ActiveMotorcycleRideFragment2ActivityViewModelFactoryProducer(private val fragment: Fragment):
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity at this moment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
