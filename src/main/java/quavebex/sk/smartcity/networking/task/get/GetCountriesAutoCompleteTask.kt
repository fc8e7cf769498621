/*
 * Fetches a country autocomplete list from the server on an IO thread, parses it into Country
 * objects and passes them to the BillingInformationFragment2 currently on screen. The task keeps
 * only a weak reference to the hosting MainActivity, and each use reads it again, so it may get
 * null once the activity is gone. getCountries must run inside a coroutine. After the network
 * result is awaited, its HTTP code chooses the reaction: deliver the countries, show an info
 * dialog for 503, or show a toast for 501.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.BillingInformationFragment2
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.registration.io.JsonHandler
import quavebex.sk.smartcity.module.registration.model.Country
import quavebex.sk.smartcity.module.registration.model.CountryAutocompleteResponse

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetCountriesAutoCompleteTask(fragment2: BillingInformationFragment2, private val search: String?, private var countryIso: String?) {

    private val activityReference: WeakReference<MainActivity>

    init {
        // The fragment must be attached to a MainActivity at construction time; otherwise this
        // cast throws.
        activityReference = WeakReference(fragment2.activity as MainActivity)
    }

    suspend fun getCountries(): Unit = coroutineScope {

        val deferred = async(Dispatchers.IO) {
            // A null ISO falls back to "sk", and the field keeps that value for later calls.
            countryIso = countryIso ?: "sk"
            val url = "application/autocomplete/countries?country_iso=" + countryIso + "&lang=" + activityReference.get()?.getString(R.string.lang)
            val requestHandler = RequestHandler()
            val requestResponse = requestHandler.handleGETRequest(url,
                    activityReference.get()?.applicationContext, "")
            if (requestResponse != null) {
                if (requestResponse.code == HttpURLConnection.HTTP_OK) {
                    // A 200 response must carry a "result" array; if it is missing, the non-null
                    // assertion throws inside the async block.
                    val json = requestResponse.json?.optJSONArray("result")!!

                    // Each array element is parsed in order. For example, three JSON objects give
                    // a list of three Country entries in the same order.
                    val countries = ArrayList<Country>(json.length())
                    for (i in 0 until json.length()) {
                        val jsonObject = json.optJSONObject(i)
                        val person = JsonHandler.parseCountryFromJson(jsonObject)
                        countries.add(person)
                    }
                    // optInt returns 0 when "totalCount" is absent.
                    return@async CountryAutocompleteResponse(requestResponse.code, requestResponse.json.optInt("totalCount"), countries)
                } else {
                    // Non-200 responses carry only the status code, with no country data.
                    return@async Response(requestResponse.code)
                }
            }
            // Returned when the request handler produced no response; the when below then matches
            // no branch, so nothing is shown.
            return@async null
        }

        val response = deferred.await()
        // Only the 200 branch builds a CountryAutocompleteResponse, so the casts inside HTTP_OK
        // hold.
        when (response?.code) {
            HttpURLConnection.HTTP_OK -> {
                var currentFragment: Fragment? = null

                // The result is delivered to one of three layouts: the map bottom sheet, the
                // credit tab bottom sheet, or the bottom sheet of a CreditFragment nested in
                // MainFragment. If none matches, the countries are dropped.
                currentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                if (currentFragment is MapFragment) {
                    val fragment: Fragment? = currentFragment.childFragmentManager.findFragmentById(R.id.bottom_sheet)
                    if (fragment is BillingInformationFragment2) {
                        fragment.setCountries((response as CountryAutocompleteResponse).countries)
                    }
                }
                if (currentFragment is CreditTabFragment) {
                    val fragment: Fragment? = currentFragment.childFragmentManager.findFragmentById(R.id.credit_bottom_sheet)
                    if (fragment is BillingInformationFragment2) {
                        fragment.setCountries((response as CountryAutocompleteResponse).countries)
                    }
                }
                if (currentFragment is MainFragment) {
                    val fragment: Fragment? = currentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                    if (fragment is CreditFragment) {
                        val childFragment: Fragment? = fragment.childFragmentManager.findFragmentById(R.id.bottom_sheet)
                        if (childFragment is BillingInformationFragment2) {
                            childFragment.setCountries((response as CountryAutocompleteResponse).countries)
                        }
                    }
                }

            }
            HttpURLConnection.HTTP_UNAVAILABLE -> {
                val fragmentManager = activityReference.get()?.supportFragmentManager
                val message = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
                // Both values are null once the activity is gone, and in that case no dialog is
                // shown.
                if (fragmentManager != null && message != null) {
                    val infoDialogFragment = InfoDialogFragment.newInstance(
                            activityReference.get()?.getString(R.string.dialog_validation_failed_title_registration),
                            message, null)
                    infoDialogFragment.show(fragmentManager, "infoDialogFragment")
                }
            }
            HttpURLConnection.HTTP_NOT_IMPLEMENTED -> {
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        }
    }
}
