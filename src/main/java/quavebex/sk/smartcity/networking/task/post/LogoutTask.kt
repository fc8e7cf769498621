/*
 * A coroutine version of the logout flow. It sends the stored tokens on Dispatchers.IO, suspends
 * until the answer arrives, and then handles it in the caller's context. On 200 it removes the
 * tokens and their expiry and opens LoginActivity. It shows a toast on 501 or a null result.
 * Because the toasts and activity calls run where logout is called, callers must invoke it from a
 * main-thread coroutine.
 */
package quavebex.sk.smartcity.networking.task.post

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast

import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LogoutTask(activity: MainActivity, newIp: String?) {
    private val activityReference: WeakReference<MainActivity> = WeakReference(activity)
    val newIp = newIp

    suspend fun logout() {
        coroutineScope {
            // Starting async and awaiting it at once suspends the caller until the request
            // finishes. An exception thrown inside, such as the !! on a collected activity,
            // propagates out of coroutineScope to the caller.
            val result = async(Dispatchers.IO) {
                val sharedPref: SharedPreferences = activityReference.get()!!.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)

                RequestHandler().handlePOSTRequest(
                    "logout",
                    activityReference.get()?.applicationContext,
                    sharedPref.getString("accessToken", "")!!,
                    sharedPref.getString("refreshToken", "")!!
                )
            }.await()

            if (result != null) {
                if (result.code == 200) {
                    val sharedPref = activityReference.get()!!.getSharedPreferences(
                        "sk.quavebex.smartcity.preferences",
                        Context.MODE_PRIVATE
                    )

                    val editor = sharedPref.edit()
                    // Removing the keys rather than blanking them means later reads fall back to
                    // their defaults. tokenExpireIn is cleared too.
                    editor.remove("accessToken")
                    editor.remove("refreshToken")
                    editor.remove("tokenExpireIn")
                    // A null newIp (plain logout) keeps the stored address.
                    if (newIp != null) editor.putString("serverAddress", newIp)
                    editor.apply()

                    val loginIntent = Intent(activityReference.get(), LoginActivity::class.java)
                    activityReference.get()?.startActivity(loginIntent)
                    // Finishing MainActivity right after starting LoginActivity removes the
                    // logged-in screen from the back stack.
                    activityReference.get()?.finish()
                }
                // A 501 gets the no-network toast. Other non-200 codes are ignored silently.
                if (result.code == 501) {
                    Toast.makeText(
                        activityReference.get(),
                        R.string.toast_no_network_global,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_logout_failed_global,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
