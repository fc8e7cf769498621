/*
 * Uploads one photo for ride `id` from a background AsyncTask. It decodes the file, resizes it
 * with BitmapUtils and POSTs it to the ride's media endpoint with an access token. On a 401 it
 * asks Networking for a token again, passing 401, and retries once, wrapping the status code in a
 * Response. onPostExecute then logs out on 401, shows a connection-error toast on any other
 * non-200 or null result, and does nothing on 200.
 */
package quavebex.sk.smartcity.networking.task.post

import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.BitmapUtils

import java.io.File
import java.lang.ref.WeakReference

@Suppress("DEPRECATION")
class PostRidePhotosAsyncTask(val fragment: Fragment, val id: Long, private val photoPath: String) : AsyncTask<Void, Void, Response>() {

    /**
     * The cast throws if the fragment has no MainActivity, so the task must be built while it is
     * attached; after that the activity is reached only through this weak reference, whose get()
     * may return null.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void?): Response? {
        val accessToken = Networking.getAccessToken(activityReference.get(), null)

        if (accessToken != null && accessToken != "") {
            if (accessToken != "") {
                val photos: ArrayList<Bitmap> = ArrayList()
                val file = File(photoPath)
                val photo = MediaStore.Images.Media.getBitmap(activityReference.get()?.contentResolver, Uri.fromFile(file))!!
                photos.add(BitmapUtils.resizeBitmap(photo, 1024))
                // The full-size bitmap is recycled only after resizeBitmap has read it, and only
                // the resized bitmap is uploaded.
                photo.recycle()

                val requestResponse = handlePhotos(accessToken, photos)

                if (requestResponse != null) {
                    when (requestResponse.code) {
                        200 -> return Response(requestResponse.code)
                        401 -> {
                            // Retry once with a refreshed access token
                            val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)

                            if (newAccessToken != null && newAccessToken != "") {
                                // If this retry yields no RequestResponse, execution falls through
                                // to return null, which onPostExecute reports with a toast rather
                                // than a logout.
                                val newRequestResponse = handlePhotos(newAccessToken!!, photos)

                                if (newRequestResponse != null) {
                                    return Response(newRequestResponse.code)
                                }
                            } else {
                                return Response(401)
                            }
                        }
                        else -> return Response(requestResponse.code)
                    }
                }
            } else {
                return Response(401)
            }
        }

        return null
    }

    private fun handlePhotos(accessToken: String, photos: ArrayList<Bitmap>): RequestResponse? {
        // Both the first attempt and the retry go through here with the same bitmap list, so the
        // photo is not decoded twice.
        return RequestHandler().handlePOSTRequest("account/services/bicycles/rides/$id/media", activityReference.get()?.applicationContext, accessToken, photos)
    }

    override fun onPostExecute(response: Response?) {
        // For example, code 500 gives a toast, 401 logs out and 200 does nothing; null, from a
        // missing token or a missing RequestResponse, also gives a toast.
        if (response == null || response.code != 200) {
            if (response != null && response.code == 401) {
                Networking.logout(activityReference.get())
            } else {
                Toast.makeText(activityReference.get(), R.string.toast_unable_to_connect_with_server_global, Toast.LENGTH_LONG).show()
            }
        }
    }
}
