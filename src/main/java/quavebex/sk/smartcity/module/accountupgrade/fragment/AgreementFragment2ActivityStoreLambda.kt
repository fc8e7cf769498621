/*
 * Hands out the hosting activity's ViewModelStore.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class AgreementFragment2ActivityStoreLambda(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke(
    ): ViewModelStore {
        // View models requested through this store are kept by the activity rather than the
        // fragment.
        return fragment.requireActivity().viewModelStore
    }
}
