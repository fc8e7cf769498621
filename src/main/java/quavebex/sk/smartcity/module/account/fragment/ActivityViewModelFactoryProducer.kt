/*
 * Returns the hosting activity's default ViewModel factory rather than the fragment's own.
 */
package quavebex.sk.smartcity.module.account.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer constructor(val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        // Throws unless the fragment is attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
