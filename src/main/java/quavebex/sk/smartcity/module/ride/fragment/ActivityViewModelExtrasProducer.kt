/*
 * Supplies CreationExtras for an activity-scoped ViewModel, preferring the caller's producer
 * whenever it returns non-null.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ActivityViewModelExtrasProducer constructor(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
): Lambda<CreationExtras>(0), Function0<CreationExtras> {
    public final override operator fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        // Fallback when no producer was given or it returned null; requireActivity throws
        // IllegalStateException if the fragment is detached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
