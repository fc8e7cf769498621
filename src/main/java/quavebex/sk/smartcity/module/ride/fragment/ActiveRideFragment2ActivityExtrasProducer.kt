/*
 * Supplies the CreationExtras for a view model that lives in the fragment's host activity. A
 * producer passed in by the caller wins; when there is none, or it gives back null, the activity's
 * default extras are used.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActiveRideFragment2ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        val producer: (() -> CreationExtras)? = extrasProducer
        if (producer != null) {
            val extras: CreationExtras? = producer.invoke()
            if (extras != null) {
                return extras
            }
        }
        // requireActivity throws IllegalStateException if the fragment has no activity, so invoke
        // only while the fragment is attached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
