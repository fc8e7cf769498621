/*
 * Returns the hosting activity's default view model factory on every call; requireActivity throws
 * while the fragment is not attached.
 */
package quavebex.sk.smartcity.module.map.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
