/*
 * Supplies CreationExtras for a view model scoped to the hosting activity.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class AgreementFragment2ActivityExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {

    override fun invoke(
    ): CreationExtras {
        // A null producer falls back to the activity's defaults, and requireActivity throws if the
        // fragment has no activity.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
