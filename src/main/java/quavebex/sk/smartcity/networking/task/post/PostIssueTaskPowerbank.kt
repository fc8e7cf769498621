/*
 * Files a powerbank-station issue report with the server and passes the outcome back to the UI.
 * postIssued runs on the IO dispatcher to build an optional position JSON, decode and shrink the
 * attached photos, and post them with the stored access token. If the server answers 401, it
 * retries once with a refreshed token. The result code then picks the UI step: 200 goes to
 * whichever issue fragment is showing, 401 logs the user out, and anything else, including no
 * result, shows a connection-error toast.
 */
package quavebex.sk.smartcity.networking.task.post

import android.graphics.Bitmap
import android.location.Location
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Photo
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.issue.fragment.IssueCUXFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueFragmentCompose
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.BitmapUtils

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.json.JSONObject

class PostIssueTaskPowerbank(
    val fragment: Fragment,
    val id: String,
    val position: Location?,
    val description: String?,
    private val photos: ArrayList<Photo>
) {

    /**
     * The cast requires the fragment to be attached to a MainActivity when this object is built.
     * The weak reference lets the activity be collected while the request runs, so each later use
     * goes through get() and may see null.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    suspend fun postIssued(): Unit = coroutineScope {
        val deferred = async(Dispatchers.IO) {
            // Both are declared without values because they are assigned only inside the token
            // branch.
            var response: RequestResponse?
            var newAccessToken: String?

            var accessToken: String? = Networking.getAccessToken(activityReference.get(), null)
            if (accessToken != null && accessToken != "") {
                if (accessToken == "") {
                    return@async Response(401)
                }

                // Position stays null when no location is given, and then no position string is
                // sent.
                var positionJson: JSONObject? = null
                if (position != null) {
                    positionJson = JSONObject()
                    positionJson.put("latitude", position.latitude)
                    positionJson.put("longitude", position.longitude)
                }

                val bitmapPhotos = ArrayList<Bitmap>(photos.size)
                // The first entry of the caller's list is dropped before decoding, so only the
                // remaining photos are uploaded; an empty list makes removeAt throw.
                photos.removeAt(0)
                for (photo in photos) {
                    val bitmap: Bitmap? =
                        if (photo.hasFilePath()) {
                            BitmapUtils.getBitmapFromFile(
                                photo.filePath!!,
                                1
                            )
                        } else {
                            BitmapUtils.getBitmapFromUri(
                                activityReference.get(),
                                photo.photoUri!!
                            )
                        }
                    // One photo that cannot be decoded stops the whole upload with a 500 result,
                    // which ends in the error toast.
                    if (bitmap == null) {
                        return@async Response(500)
                    }

                    bitmapPhotos.add(BitmapUtils.resizeBitmap(bitmap, 1024))
                    // The decoded source is recycled once its resized copy is stored, freeing its
                    // pixel memory before the next photo is decoded.
                    bitmap.recycle()
                }

                response = RequestHandler().handlePOSTRequest(
                    "account/services/powerbanks/stations/$id/issues",
                    activityReference.get()?.applicationContext,
                    accessToken,
                    positionJson?.toString(),
                    description,
                    bitmapPhotos
                )
                // Only one retry is made; a second 401 from the retried post is returned as is and
                // leads to logout.
                if (response != null &&
                    response.code == 401
                ) {
                    // Access token expired
                    newAccessToken = Networking.getAccessToken(
                        activityReference.get(),
                        401
                    )

                    // A null or empty refreshed token is reported as 401, so the caller logs the
                    // user out.
                    if (newAccessToken == null || newAccessToken == "") {
                        return@async Response(401)
                    }

                    response = RequestHandler().handlePOSTRequest(
                        "account/services/powerbanks/stations/$id/issues", activityReference.get()?.applicationContext,
                        newAccessToken!!,
                        positionJson?.toString(),
                        description,
                        bitmapPhotos
                    )
                }

                if (response != null) {
                    return@async Response(response.code)
                }
            }

            // Reached when no token is stored or the request gave no response; the null result
            // falls through to the toast.
            null
        }

        val result = deferred.await()

        // The lookup goes from the fragment in contentLayout to its child in bottom_sheet, and
        // each matching type gets the code; for example, an IssueFragment in contentLayout
        // receives 200.
        if (result != null && result.code == 200) {
            val mainActivity =
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val potentialChildFragment =
                mainActivity?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)

            if (potentialChildFragment is IssueFragmentCompose) {
                potentialChildFragment.response(result.code)
            }
            if (mainActivity is IssueFragmentCompose) {
                mainActivity.response(result.code)
            }
            if (mainActivity is IssueFragment) {
                mainActivity.response(result.code)
            }
            if (mainActivity is IssueCUXFragment) {
                mainActivity.response(result.code)
            }
        } else if (result != null && result.code == 401) {
            Networking.logout(activityReference.get())
        } else {
            Toast.makeText(activityReference.get(), R.string.toast_unable_to_connect_with_server_global, Toast.LENGTH_LONG).show()
        }
    }
}
