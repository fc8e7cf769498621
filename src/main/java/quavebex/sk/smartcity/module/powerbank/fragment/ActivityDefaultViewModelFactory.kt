/*
 * Lazily supplies the host activity's default ViewModel factory for creating a fragment's view
 * models.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // only after attachment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
