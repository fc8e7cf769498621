/*
 * Returns the hosting activity's ViewModelStore, so ViewModels looked up with it are shared with
 * that activity and its other fragments.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

public class BillingInformationFragment2ActivityViewModelStoreProducer(
    private val fragment: Fragment
)     : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
