/*
 * Supplies creation extras for a view model scoped to the fragment's host activity, as a
 * zero-argument function.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ActivityViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A given producer wins; only when it is null are the activity's default extras read, and
        // requireActivity then throws if the fragment is unattached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
