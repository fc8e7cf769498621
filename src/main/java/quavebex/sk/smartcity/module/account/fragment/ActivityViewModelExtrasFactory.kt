/*
 * Produces the CreationExtras for a view model on each call: the supplied producer's result if
 * there is one, otherwise the hosting activity's default extras.
 */
package quavebex.sk.smartcity.module.account.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0

class ActivityViewModelExtrasFactory(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    /**
     * With no producer, or one that returns null, requireActivity throws if the fragment is not
     * attached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
