/*
 * Supplies the hosting activity's default view model factory.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class AgreementFragment2ActivityFactoryLambda(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(
    ): ViewModelProvider.Factory {
        // The factory is looked up on each call, and requireActivity throws if the fragment is not
        // attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
