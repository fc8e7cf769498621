package quavebex.sk.smartcity.module.ride.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * requireActivity runs only on fallback, so a detached fragment throws only then.
 */
public class ActivityViewModelsExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val fragment: Fragment) : () -> CreationExtras {
    public override fun invoke(): CreationExtras {
        var creationExtras: CreationExtras?
        if ((extrasProducer != null)) {
            // A null result is treated like a missing producer.
            creationExtras = extrasProducer.invoke()
            if (creationExtras != null) {
                return creationExtras
            }
        }
        // Fall back to the activity's defaults when no producer is given or it yields nothing
        creationExtras = fragment.requireActivity().defaultViewModelCreationExtras
        return creationExtras
    }
}
