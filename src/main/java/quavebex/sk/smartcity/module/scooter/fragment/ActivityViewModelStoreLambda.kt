/*
 * Hands a fragment its host activity's ViewModelStore on demand, so view models resolved through
 * it live at activity scope.
 */
package quavebex.sk.smartcity.module.scooter.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ActivityViewModelStoreLambda(
  private val fragment: Fragment,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    /**
     * This throws when the fragment is not attached to an activity.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity()
        .viewModelStore
}
