package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * `extrasProducer` lambda of `activityViewModels` accepting an optional custom
 * [CreationExtras] producer, resolving it first and falling back to
 * `requireActivity()`'s `defaultViewModelCreationExtras` when either the
 * provided lambda is `null` or it returns `null`.
 */
internal class ActivityViewModelsExtrasProducer(private val extrasProducer: Function0<CreationExtras?>?, private val fragment: Fragment): Function0<CreationExtras> {
  override operator fun invoke(): CreationExtras {
    // The custom producer runs at most once per call. A null lambda or a null result falls back
    // to the activity defaults rather than failing.
    return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
  }
}
