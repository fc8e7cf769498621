/*
 * Reacts to connectivity broadcasts by toggling a layout on the hosting activity. When an active
 * network exists and a non-empty support phone number is stored in preferences, it asks
 * MainActivity to show the layout; with no active network it asks it to hide the layout.
 */
package quavebex.sk.smartcity.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

import quavebex.sk.smartcity.MainActivity

class NetworkReceiver(val activity: Activity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Only the presence of an active network counts here; that network's connected state is
        // not checked.
        val isConnected: Boolean = activeNetwork != null

        if (isConnected) {
            val sPref = activity.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            val phoneNumber: String? = sPref.getString("supportPhone", null)
            if(phoneNumber != null && phoneNumber != "") {
                (activity as? MainActivity)?.showCCLayout()
            }
        } else {
            (activity as? MainActivity)?.hideCCLayout()
        }
    }
}
