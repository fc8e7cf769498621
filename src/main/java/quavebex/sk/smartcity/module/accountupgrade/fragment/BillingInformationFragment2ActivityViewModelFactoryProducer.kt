/*
 * Returns the hosting activity's default ViewModel factory each time it is invoked.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public class BillingInformationFragment2ActivityViewModelFactoryProducer(
    private val fragment: Fragment
)     : () -> ViewModelProvider.Factory {
    public override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, so call this only while
        // attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
