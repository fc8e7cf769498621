/*
 * Reports whether the device has an active network that is currently connected. It returns false
 * when the connectivity service is unavailable or when no active network exists.
 */
package quavebex.sk.smartcity.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class ConnectivityHelper {
    companion object {
        fun isConnectedToNetwork(context: Context): Boolean {
            val systemService: Any? = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            if (systemService != null && systemService is ConnectivityManager) {
                val activeNetwork: NetworkInfo? = systemService.activeNetworkInfo
                activeNetwork?.let { network ->
                    return network.isConnected
                }
            }
            return false
        }
    }
}
