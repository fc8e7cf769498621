/*
 * Supplies the host activity's default ViewModelProvider.Factory rather than the fragment's own;
 * requireActivity throws while the fragment is not attached.
 */
package quavebex.sk.smartcity.module.scootercux

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ScooterCuxViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
