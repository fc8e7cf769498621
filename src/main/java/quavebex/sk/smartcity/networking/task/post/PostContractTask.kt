/*
 * Sends the ids of the contracts the user accepted to "account/contracts" on the IO dispatcher,
 * using the stored access token without any retry. The only outcome shown to the user is a
 * connection-failure toast when no response comes back.
 */
package quavebex.sk.smartcity.networking.task.post

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

class PostContractTask(val fragment: Fragment, val contracts: ArrayList<String>) {
    /**
     * Held weakly, so get() may return null once the activity is destroyed.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    suspend fun postContract() {
        coroutineScope {
            val response = async(Dispatchers.IO) {
                val accessTokenInternal = Networking.getAccessToken(activityReference.get(), null)
                // Without a token no request is sent, and the result falls through to null, giving
                // the same toast as a network failure.
                if (accessTokenInternal != null && accessTokenInternal != "") {
                    if (accessTokenInternal == "") {
                        return@async Response(401)
                    }

                    val params = JSONObject()
                    val jsonArray = JSONArray()
                    // For example, ["a", "b"] becomes {"accept": ["a", "b"]}.
                    contracts.forEach { id -> jsonArray.put(id) }
                    params.put("accept", jsonArray)

                    val responseInternal = RequestHandler().handlePOSTRequest("account/contracts", activityReference.get()?.applicationContext, accessTokenInternal, params)
                    responseInternal?.let {
                        return@async Response(it.code)
                    }
                }
                null
            }.await()

            // Any non-null response, including error codes such as 401, produces no feedback here.
            if (response == null) {
                Toast.makeText(activityReference.get(), R.string.toast_unable_to_connect_with_server_global, Toast.LENGTH_LONG).show()
            }
        }
    }
}
