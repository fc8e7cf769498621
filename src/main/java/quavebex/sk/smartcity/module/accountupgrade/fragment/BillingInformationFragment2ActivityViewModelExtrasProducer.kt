package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras for an activity-scoped ViewModel.
 */
public class BillingInformationFragment2ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
)     : () -> CreationExtras {
    public override fun invoke(): CreationExtras {
        // Falls back to the activity's default extras when no producer is given or it yields null
        if (extrasProducer != null) {
            val produced = extrasProducer.invoke()
            if (produced != null) {
                return produced
            }
        }
        // This line is reached only on fallback, and requireActivity throws if the fragment is
        // detached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
