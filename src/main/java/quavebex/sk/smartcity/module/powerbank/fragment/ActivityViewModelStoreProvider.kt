/*
 * Hands out the host activity's view model store, so view models fetched with it are shared with
 * the activity and its fragments.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ActivityViewModelStoreProvider(private val fragment: Fragment): Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
