package quavebex.sk.smartcity.module.account.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given extras producer when it yields a value, otherwise the activity's default extras.
class ActivityCreationExtrasProducer constructor(
    val extrasProducer: (() -> CreationExtras?)?,
    val fragment: Fragment
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // A null producer and a producer that returns null both fall back to the activity's
        // extras.
        val extras: CreationExtras? = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }

        // Only this fallback needs the fragment to be attached; requireActivity throws otherwise.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
