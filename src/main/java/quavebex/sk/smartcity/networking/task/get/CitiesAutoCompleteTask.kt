/*
 * Fetches city suggestions for a billing form as the user types and hands the list to whichever
 * billing fragment is showing. getCities builds the query from the search text, the country code
 * and the app's lang string, then runs the GET on Dispatchers.IO. A 200 reply becomes a
 * CityAutocompleteResponse and any other code becomes a plain Response. Back in the caller's
 * context, the code chooses between delivering the cities, a service-unavailable dialog and a
 * no-network toast. The constructor's fragment only supplies the activity, which is held weakly
 * and also used to find the target fragment.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.BillingInformationFragment2
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.registration.model.City
import quavebex.sk.smartcity.module.registration.model.CityAutocompleteResponse
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray

/**
 * code is sent unchanged as the country query parameter.
 */
class CitiesAutoCompleteTask(fragment: BillingInformationFragment2, private val search: String, val code: String) {
    private val activityReference: WeakReference<MainActivity>

    init{
        activityReference = WeakReference(fragment.activity as MainActivity)
    }

    suspend fun getCities(){
        coroutineScope {
            val deferredResponse = async(Dispatchers.IO){
                val requestHandler = RequestHandler()
                // The search text is URL-encoded before it is appended. For search "Ko" and code "SK" the path is
                // "application/autocomplete/cities?search=Ko&country=SK&lang=" followed by the
                // app's lang string.
                val resp = requestHandler.handleGETRequest("application/autocomplete/cities?search=".plus(URLEncoder.encode(search, "UTF-8")).plus(
                    "&country=").plus(code).plus("&lang=").plus(activityReference.get()?.getString(R.string.lang)), activityReference.get()?.applicationContext, "")
                var response: Response? = null
                if(resp != null){
                    when (resp.code) {
                        HttpURLConnection.HTTP_OK -> {
                            // On 200 the body must hold a "result" array; the !! throws if the
                            // JSON or that key is missing, failing the async block so await
                            // rethrows.
                            val jsonArray: JSONArray = resp.json?.optJSONArray("result")!!
                            // Sized to the array length; entries keep their server order.
                            val cities: ArrayList<City> = ArrayList(jsonArray.length())

                            for (i in 0 until jsonArray.length()) {
                                cities.add(JsonHandler().parseCityFromJson(jsonArray.optJSONObject(i)))
                            }

                            // totalCount defaults to 0 when absent and is not compared with the
                            // number of parsed cities.
                            response = CityAutocompleteResponse(resp.code, resp.json.optInt("totalCount"), cities)
                        }else ->{
                        response = Response(resp.code)
                        }
                    }
                }
                return@async response
            }

            val response: Response? = deferredResponse.await()
            // Null when the handler returned nothing; no branch below matches then.
            val responseCode: Int? = response?.code

            when(responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    // The target is found by walking the current fragment tree, not through the
                    // constructor's fragment. The list therefore reaches whichever billing form is
                    // visible now, and it is dropped if none matches.
                    val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

                    // On the map screen the billing form sits in the bottom_sheet container.
                    if(fragment is MapFragment){
                        val fragmentInner = fragment.childFragmentManager.findFragmentById(R.id.bottom_sheet)
                        if(fragmentInner is BillingInformationFragment2){
                            // The cast holds because only the 200 branch above builds a
                            // CityAutocompleteResponse.
                            fragmentInner.setCities((response as CityAutocompleteResponse).cities)
                        }
                    }

                    // On the credit tab the form sits in credit_bottom_sheet instead.
                    if(fragment is CreditTabFragment){
                        val fragmentInner = fragment.childFragmentManager.findFragmentById(R.id.credit_bottom_sheet)
                        if(fragmentInner is BillingInformationFragment2){
                            fragmentInner.setCities((response as CityAutocompleteResponse).cities)
                        }
                    }

                    // Under MainFragment the form is two levels down: a CreditFragment in its
                    // contentLayout, then the form in that fragment's bottom_sheet.
                    if(fragment is MainFragment){
                        val creditFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                        if(creditFragment is CreditFragment){
                            val billingFragment = creditFragment.childFragmentManager.findFragmentById(R.id.bottom_sheet)
                            if(billingFragment is BillingInformationFragment2){
                                billingFragment.setCities((response as CityAutocompleteResponse).cities)
                            }
                        }
                    }
                }

                HttpURLConnection.HTTP_UNAVAILABLE -> {
                    val supportFragmentManager = activityReference.get()?.supportFragmentManager
                    val dialogMessage = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
                    // Both values come from the activity, so the dialog appears only while it is
                    // still alive.
                    if(supportFragmentManager != null && dialogMessage != null){
                        // The title is read separately and may be null; only the message is
                        // checked.
                        val infoDialogFragment = InfoDialogFragment.newInstance(activityReference.get()?.getString(R.string.dialog_validation_failed_title_registration), dialogMessage, null)
                        infoDialogFragment.show(supportFragmentManager, "infoDialogFragment")
                    }
                }

                // no network connection
                501 ->{
                    // Codes not listed here, such as 404 or 500, produce no feedback.
                    Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
                }
            }
        }

    }
}
