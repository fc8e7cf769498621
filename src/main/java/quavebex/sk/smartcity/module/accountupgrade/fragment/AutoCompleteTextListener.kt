/*
 * Handles each edit of the city field. It opens the dropdown, clears old suggestions and stores
 * the text, then for three or more characters schedules a city lookup on the fragment's handler.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import quavebex.sk.smartcity.module.registration.model.City
import quavebex.sk.smartcity.module.registration.model.Country

import kotlinx.coroutines.CoroutineScope

private class AutoCompleteTextListener(
    private val suggestions: MutableList<City>?,
    private val fragment: BillingInformationFragment2,
    private val expanded: MutableState<Boolean>,
    private val selectedText: MutableState<String>,
    private val scope: CoroutineScope,
    private val country: State<Country>
    ) : (String) -> Unit {
    override fun invoke(it: String) {
        expanded.value = true
        suggestions?.removeAll(AutoCompleteAcceptAllCity)
        selectedText.value = it
        // Removing the pending runnable first means a burst of keystrokes less than 300 ms apart
        // sends only one lookup.
        fragment.handler.removeCallbacks(fragment.cityRequestDelay)
        // Debounce the city lookup until the user pauses typing
        if (selectedText.value.length > 2) {
            fragment.cityRequestDelay = object : Runnable {
                override fun run() {
                    // Reads the text and country when the delay fires, not when the lookup is
                    // scheduled.
                    fragment.cityRequest(selectedText.value, country.value, scope)
                }
            }
            fragment.handler.postDelayed(fragment.cityRequestDelay, 300L)
        }
    }
}
