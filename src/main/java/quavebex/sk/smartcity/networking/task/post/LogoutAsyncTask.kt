/*
 * Logs out on a worker thread using the stored access and refresh tokens. On 200 it blanks both
 * tokens, saves newIp as the server address, and replaces the current screen with LoginActivity. A
 * 501 shows the no-network toast and a null result a logout-failed toast, while any other status
 * does nothing.
 */
package quavebex.sk.smartcity.networking.task.post

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.widget.Toast

import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse

import java.lang.ref.WeakReference

class LogoutAsyncTask(activity: MainActivity, newIp: String?) : AsyncTask<Void, Void, RequestResponse?>() {
    /**
     * doInBackground dereferences this with !!, so it throws if the activity has been collected
     * before the request starts.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(activity)
    val newIp = newIp

    override fun doInBackground(vararg params: Void?): RequestResponse? {
        val sharedPref: SharedPreferences = activityReference.get()!!.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)

        return RequestHandler().handlePOSTRequest(
            "logout",
            activityReference.get()?.applicationContext,
            sharedPref.getString("accessToken", "")!!,
            sharedPref.getString("refreshToken", "")!!
        )
    }

    override fun onPostExecute(result: RequestResponse?) {
        if (result != null) {
            if (result.code == 200) {
                val sharedPref = activityReference.get()!!.getSharedPreferences(
                    "sk.quavebex.smartcity.preferences",
                    Context.MODE_PRIVATE
                )

                val editor = sharedPref.edit()
                editor.putString("accessToken", "")
                editor.putString("refreshToken", "")
                // A null newIp removes the stored address, since SharedPreferences treats putting
                // a null string as a removal.
                editor.putString("serverAddress", newIp)
                editor.apply()

                val loginIntent = Intent(activityReference.get(), LoginActivity::class.java)
                activityReference.get()?.startActivity(loginIntent)
                // Finishing after the start drops MainActivity, so going back does not return to
                // the logged-in screen.
                activityReference.get()?.finish()
            }
            if (result.code == 501) {
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(activityReference.get(), R.string.toast_logout_failed_global, Toast.LENGTH_SHORT).show()
        }
    }
}
