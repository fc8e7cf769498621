/*
 * Returns the hosting activity's view model store, which scopes view models to the activity so
 * that its fragments share them.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

private class SpecialViewModelStoreProducer(
    private val fragment: Fragment
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
