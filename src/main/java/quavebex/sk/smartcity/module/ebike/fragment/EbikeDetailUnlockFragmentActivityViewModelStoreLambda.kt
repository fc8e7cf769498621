package quavebex.sk.smartcity.module.ebike.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * Supplies the [ViewModelStore] of the activity hosting the given fragment.
 */
class EbikeDetailUnlockFragmentActivityViewModelStoreLambda(
    private val fragment: Fragment
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    /**
     * requireActivity throws while the fragment is detached, so invoke this only while it is
     * attached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
