/*
 * Supplies view-model creation extras: the given producer's result when one is provided, otherwise
 * the host activity's default extras.
 */
package quavebex.sk.smartcity.module.scootercux

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ScooterCuxExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws if the fragment is not attached, so call this only while
        // attached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
