package quavebex.sk.smartcity.networking.task.post

import android.content.Context
import android.content.Intent
import android.widget.Toast
import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * Coroutine task for cancellation of users account. Provides network call with server (POST account/cancellation).
 * @param activity the Main activity of the application, kept only as a weak reference
 * @param description is optional text describing user reason for cancellation. Can be null for any reason of cancellation.
 * @param reason is optional radio button selection reason for cancellation. Can be null for any reason of cancellation.
 */
class PostAccountCancellationTask(activity: MainActivity, val description: String?, internal val reason: String?) {

    //Weak reference to the MainActivity to be safe and avoid memory leaks
    private val activityReference = WeakReference(activity)

    //Sends the cancellation request and handles the result on the calling context
    suspend fun accountCancellation() = coroutineScope {
        //Run actual task
        val result: Response? = async(Dispatchers.IO) {
            //response from the server
            val response:RequestResponse?

            //access token
            val accessToken = Networking.getAccessToken(activityReference.get(), null)

            // An empty token counts as no token, so no request is sent and the task ends with a
            // null result, which shows the failure toast.
            if (accessToken != null && accessToken != "") {
                //We have access token and can work with the server
                response = when(accessToken) {
                    "" -> {
                        // We need to login the user first
                        return@async Response(401)
                    }
                    else -> {
                        //Build the request body
                        val json = JSONObject()
                        // A null description leaves the "description" key out of the body, because
                        // JSONObject.put removes the key on null.
                        json.put("description", description)
                        // The radio-button reason goes under the "feedback" key and is added only
                        // when chosen.
                        reason?.let { json.put("feedback", reason) }

                        //We can send post without parameters
                        val result = if(description == "" && reason == null ) RequestHandler().handlePOSTRequest("account/cancellation", activityReference.get()?.applicationContext, accessToken) else RequestHandler().handlePOSTRequest("account/cancellation", activityReference.get()?.applicationContext, accessToken, json)
                        // A 401 triggers one token refresh and one retry; a second 401 is returned
                        // as is and leads to logout.
                        if(result != null && result.code == 401) {
                            //Access token expired, time to refresh
                            //Refresh access token and send the request again
                            val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)

                            // An empty token from the refresh means the user has to log in again,
                            // so the request is not retried.
                            if(newAccessToken == null || newAccessToken == "") {
                                //We couldn't refresh access token. Have to login the user
                                return@async Response(401)
                            }
                            //continue dispatching the request
                            //We can send post without parameters
                            if(description == "" && reason == null ) RequestHandler().handlePOSTRequest("account/cancellation", activityReference.get()?.applicationContext, newAccessToken!!) else RequestHandler().handlePOSTRequest("account/cancellation", activityReference.get()?.applicationContext, newAccessToken!!, json)
                        } else {
                            //just return the result back
                            result
                        }
                    }
                }
            } else {
                response = null
            }

            // Only the status code is passed on; the response body is dropped.
            if (response != null) {
                Response(response.code)
            } else
                null

        }.await()

        when (result?.code) {

            // Both tokens are blanked before LoginActivity opens, so the deleted account cannot be
            // used again.
            200 -> activityReference.get()?.let {
                Toast.makeText(it, R.string.delete_confirm_dialog_toast_cancellation_success_my_account, Toast.LENGTH_LONG).show()

                //Account cancelled, clearing the tokens and navigating to login screen
                it.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)?.edit()?.putString("accessToken", "")?.putString("refreshToken", "")?.apply()
                val intent = Intent(activityReference.get(), LoginActivity::class.java)
                // This flag lets LoginActivity know it was opened after an account cancellation.
                intent.putExtra("deleteAccount", true)
                activityReference.get()?.startActivity(intent)
                activityReference.get()?.finish()
            }

            // This covers both a 401 from the server and a failed token refresh.
            401 -> Networking.logout(activityReference.get())

            // The code 501 is shown to the user as no network.
            501 ->  activityReference.get()?.let {Toast.makeText(it, R.string.toast_no_network_global, Toast.LENGTH_LONG).show();  }
            else ->  activityReference.get()
                ?.let { Toast.makeText(it, R.string.delete_confirm_dialog_toast_cancellation_failed_my_account, Toast.LENGTH_LONG).show() }
        }

    }

}
