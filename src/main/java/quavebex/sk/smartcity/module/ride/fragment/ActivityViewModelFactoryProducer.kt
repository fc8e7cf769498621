/*
 * Supplies the factory for an activity-scoped ViewModel by returning the hosting activity's
 * default factory, read on each invoke.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ActivityViewModelFactoryProducer constructor(
    private val fragment: Fragment
): Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        val defaultViewModelProviderFactory = fragment.requireActivity()
            .defaultViewModelProviderFactory
        return defaultViewModelProviderFactory
    }
}
