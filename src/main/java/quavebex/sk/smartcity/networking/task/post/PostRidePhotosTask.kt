/*
 * Uploads several ride photos with coroutines. postRidePhotos runs the work in an async block on
 * Dispatchers.IO and awaits it inside coroutineScope. That work decodes each path, resizes it,
 * POSTs all bitmaps in one request, and retries once with a token fetched again after a 401. The
 * awaited Response then decides the outcome: 200 tells a RideStopMotorbikeFragment or
 * RideStopScooterFragment that the photos were posted, 401 logs out, and anything else, including
 * null, shows a connection-error toast.
 */
package quavebex.sk.smartcity.networking.task.post

import android.graphics.Bitmap
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.ride.fragment.RideStopMotorbikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopScooterFragment
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.BitmapUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostRidePhotosTask(val fragment: Fragment, val id: Long, private val photos: ArrayList<String>) {

    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    /**
     * Code after await runs on the caller's dispatcher, so the toast and fragment callbacks need
     * this to be called from the main thread.
     */
    suspend fun postRidePhotos() {
        coroutineScope {
            val deferredResponse = async(Dispatchers.IO) {
                val accessToken = Networking.getAccessToken(activityReference.get(), null)

                if (accessToken != null && accessToken != "") {
                    if (accessToken != "") {
                        val bitmaps: ArrayList<Bitmap> = ArrayList(photos.size)
                        val iterator = photos.iterator()
                        while (iterator.hasNext()) {
                            val photoPath = iterator.next()
                            // One unreadable photo stops the whole upload before any request, with
                            // code 500, which the handling below turns into a toast.
                            val bitmap = BitmapUtils.getBitmapFromFile(photoPath, 1) ?: return@async Response(500)
                            bitmaps.add(BitmapUtils.resizeBitmap(bitmap, 1024))
                            bitmap.recycle()
                        }

                        val requestResponse = RequestHandler().handlePOSTRequest("account/services/bicycles/rides/$id/media", activityReference.get()?.applicationContext, accessToken, bitmaps)

                        if (requestResponse != null) {
                            when (requestResponse.code) {
                                200 -> return@async Response(requestResponse.code)
                                401 -> {
                                    // Retry once with a refreshed access token
                                    val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)

                                    if (newAccessToken != null && newAccessToken != "") {
                                        // The retry reuses the already decoded and resized bitmaps
                                        // rather than reading the files again.
                                        val newRequestResponse = RequestHandler().handlePOSTRequest("account/services/bicycles/rides/$id/media", activityReference.get()?.applicationContext, newAccessToken!!, bitmaps)

                                        if (newRequestResponse != null) {
                                            return@async Response(newRequestResponse.code)
                                        }
                                    } else {
                                        return@async Response(401)
                                    }
                                }
                                else -> return@async Response(requestResponse.code)
                            }
                        }
                    } else {
                        return@async Response(401)
                    }
                }

                // This null is reached when there is no token, or when a request returned no
                // RequestResponse; both end in the toast branch.
                return@async null
            }

            val response = deferredResponse.await()

            if (response != null && response.code == 200) {
                // Both checks run independently, and a fragment of any other type gets no callback
                // on success.
                if (fragment is RideStopMotorbikeFragment) {
                    fragment.successfulPostedPhotos()
                }

                if (fragment is RideStopScooterFragment) {
                    fragment.successfulPostedPhotos()
                }
            } else {
                if (response != null && response.code == 401) {
                    Networking.logout(activityReference.get())
                } else {
                    Toast.makeText(activityReference.get(), R.string.toast_unable_to_connect_with_server_global, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
