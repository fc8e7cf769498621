/*
 * Sends an authenticated POST to a given URL on the IO dispatcher and, when the reply is 200,
 * opens the URL from the reply in a web view fragment of MainActivity. postMakeMoney gets a token
 * from Networking, reads the stored access and refresh tokens from shared preferences, and passes
 * them to handlePOSTRequest. On a 401 it asks Networking for a refreshed token and retries once.
 * handlePOSTRequest performs the HTTPS exchange and turns the status and body into a
 * RequestResponse.
 */
package quavebex.sk.smartcity.networking.task.post

import android.app.Activity
import android.content.Context
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.data.Device
import quavebex.sk.smartcity.io.model.MakeMoneyResponse
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.webview.WebViewFragment
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.ConnectivityHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException
import org.json.JSONObject

class PostMakeMoneyWithQuavebexTask(
        val activity: Activity,
        val url: String
) {

    private val activityReference = WeakReference<Activity>(activity)

    suspend fun postMakeMoney() {

        coroutineScope {

            // The block runs on Dispatchers.IO and is awaited, so the fragment switch below
            // happens only after the request and any retry have finished.
            val response = async(Dispatchers.IO) {

                val pref = activityReference.get()?.getSharedPreferences("sk.quavebex.smartcity.preferences", 0)

                // A null or empty token ends the work with a null result, which falls through to
                // the error branch below.
                val accessToken = Networking.getAccessToken(activityReference.get(), null)

                if (accessToken == null || accessToken == "")
                    return@async null

                if (accessToken == "")
                    return@async Response(401)

                // The headers carry the preference values under accessToken and refreshToken, with
                // empty strings when a key is missing; pref is null, and the !! throws, if the
                // activity has already been collected.
                var reqResponse: RequestResponse? = handlePOSTRequest(url, activity.applicationContext, pref!!.getString("accessToken", "")!!, pref.getString("refreshToken", "")!!)

                // Token expired: refresh it and retry once
                if (reqResponse?.code == 401) {

                    // A second argument of 401 asks Networking for a refreshed token; an empty
                    // result ends the work with Response(401).
                    if (Networking.getAccessToken(activityReference.get(), 401) == "")
                        return@async Response(401)

                    // The retry reads the tokens from preferences again, so any value stored there
                    // by the refresh is sent.
                    reqResponse = handlePOSTRequest(url, activity.applicationContext, pref.getString("accessToken", "")!!, pref.getString("refreshToken", "")!!)
                }

                if (reqResponse != null) {
                    // The url is the body's "url" field, or "" when that field is absent; it is
                    // null when the body was empty or not JSON.
                    return@async MakeMoneyResponse(reqResponse.code, reqResponse.json?.optString("url", ""))
                }

                return@async null
            }.await()

            // Only a 200 wrapped as MakeMoneyResponse opens the web view; a null result or any
            // other code only prints the code.
            if (response?.code == 200 && response is MakeMoneyResponse) {
                val activity = activityReference.get() as? MainActivity
                activity!!.replaceFragment(WebViewFragment.newInstance(response.url), "webView")
            } else {
                println("ERROR CODE")
                println("${response?.code}")
            }
        }
    }

    internal fun handlePOSTRequest(urlParam: String, context: Context?, accessToken: String?, refreshToken: String?): RequestResponse? {

        if (context == null)
            return null

        // Without a network the call reports the status code 501, and no connection is opened.
        if (!ConnectivityHelper.isConnectedToNetwork(context))
            return RequestResponse(501, null)

        var connection: HttpsURLConnection? = null

        var reader: BufferedReader? = null

        var data: RequestResponse? = null

        var code: Int? = null

        try {
            val pref = context.getSharedPreferences("sk.quavebex.smartcity.preferences", 0)

            val url = URL(urlParam)

            connection = url.openConnection() as HttpsURLConnection

            connection.requestMethod = "POST"

            connection.setRequestProperty("accept", "application/json")
            connection.setRequestProperty("X-Device", Device.getDevice(context).toString())
            if (accessToken != null)
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
            if (refreshToken != null)
                connection.setRequestProperty("X-Auth-Refresh", refreshToken)

            connection.connectTimeout = 10000

            connection.doInput = true

            // Reading responseCode sends the request; the code is stored first so the catch blocks
            // can still report the status.
            code = connection.responseCode

            val responseCode = connection.responseCode

            // Bodies of 4xx and 5xx replies come from errorStream; when it is null, an empty
            // stream gives an empty body and a null json, e.g. RequestResponse(404, null).
            if (responseCode in 400..599) {
                reader = BufferedReader(InputStreamReader(connection.errorStream ?: "".byteInputStream()))
            } else {
                reader = BufferedReader(InputStreamReader(connection.inputStream))
            }

            val stringBuilder = StringBuilder()
            var line: String? = reader.readLine()

            while (line != null) {
                stringBuilder.append(line)
                line = reader.readLine()
            }

            val json = if (stringBuilder.isNotEmpty()) {
                JSONObject(stringBuilder.toString())
            } else {
                null
            }

            data = RequestResponse(connection.responseCode, json)

        } catch (e: IOException) {
            // An IOException that happens after the reader was opened leaves data null, so the
            // caller gets null rather than a status code.
            if (code != null && reader == null) {
                data = RequestResponse(code, null)
            }
        } catch (e: JSONException) {
            // A body that is not a JSON object still yields the status code, with json set to
            // null.
            if (code != null) {
                data = RequestResponse(code, null)
            }
        } finally {
            // Closes the reader and the connection once, whether the read succeeded or failed.
            try { reader?.close() } catch (closeError: IOException) { }
            connection?.disconnect()
        }

        return data
    }

}
