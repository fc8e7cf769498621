/*
 * Supplies view-model creation extras: the given producer's result if one was passed, otherwise
 * the host activity's defaults, which needs an attached fragment.
 */
package quavebex.sk.smartcity.module.scanner

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke() = extrasProducer?.invoke()
        ?: (fragment.requireActivity().defaultViewModelCreationExtras)
}
