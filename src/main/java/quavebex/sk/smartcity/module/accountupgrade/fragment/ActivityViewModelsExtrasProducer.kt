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
    val it: Function0<CreationExtras?>? = extrasProducer
    if(it != null) {
      val theProducer: Function0<CreationExtras?> = it
      var extras: CreationExtras? = null
      // The custom producer runs at most once per call. A null lambda or a null result falls back
      // to the activity defaults rather than failing.
      extras = theProducer()
      if(extras != null) {
        return extras
      }
    }
    return fragment.requireActivity().defaultViewModelCreationExtras
  }
}
