/*
 * Hands out the host activity's default view-model factory; calling it before the fragment is
 * attached throws.
 */
package quavebex.sk.smartcity.module.scanner

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = (fragment.requireActivity().defaultViewModelProviderFactory)
}
