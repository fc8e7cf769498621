package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Uses the given extras producer, falling back to the activity's default creation extras
 * when there is no producer or it yields null.
 */
class ActiveMotorcycleRideFragment2ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
): Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The producer is asked again on every call. Falling back to the activity throws
        // IllegalStateException if the fragment is not attached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
