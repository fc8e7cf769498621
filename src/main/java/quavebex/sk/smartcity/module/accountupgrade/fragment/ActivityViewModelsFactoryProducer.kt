package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * `factoryProducer` lambda of `activityViewModels`, returning the default
 * [ViewModelProvider.Factory] of the hosting `requireActivity()`.
 */
internal class ActivityViewModelsFactoryProducer(private val fragment: Fragment): Function0<ViewModelProvider.Factory> {
  override operator fun invoke(): ViewModelProvider.Factory {
    // `requireActivity()` throws IllegalStateException when the fragment is detached, so resolve
    // this only while attached.
    return fragment.requireActivity().defaultViewModelProviderFactory
  }
}
