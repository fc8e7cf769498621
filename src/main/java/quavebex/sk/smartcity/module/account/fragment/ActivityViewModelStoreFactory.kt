/*
 * Returns the hosting activity's ViewModelStore on each call; requireActivity throws
 * IllegalStateException when the fragment is not attached.
 */
package quavebex.sk.smartcity.module.account.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

class ActivityViewModelStoreFactory(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
