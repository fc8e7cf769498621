package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * `storeProducer` lambda of `activityViewModels`, returning the
 * [ViewModelStore] of the hosting `requireActivity()` to share ViewModel
 * scope between this Fragment and its Activity.
 */
internal class ActivityViewModelsStoreProducer(private val fragment: Fragment): Function0<ViewModelStore> {
  override operator fun invoke(): ViewModelStore {
    // `requireActivity()` throws IllegalStateException if the fragment is not attached, so call
    // this only while attached.
    return fragment.requireActivity().viewModelStore
  }
}
