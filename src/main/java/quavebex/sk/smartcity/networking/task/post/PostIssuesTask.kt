/*
 * Submits an issue report for one bicycle id, made of its checked vehicle parts, an optional
 * location, a description and photos, and then reports the outcome in the UI. postIssued does the
 * network work on the IO dispatcher: it gets an access token, builds the JSON bodies, decodes and
 * scales each photo, and posts them. After one 401 it refreshes the token and retries once. Back
 * in the caller's coroutine, a final 401 logs the user out, any other failure shows a toast, and a
 * 200 is passed to whichever issue fragment is showing.
 */
package quavebex.sk.smartcity.networking.task.post

import android.graphics.Bitmap
import android.location.Location
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Photo
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.VehiclePart
import quavebex.sk.smartcity.module.issue.fragment.IssueCUXFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueFragmentCompose
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.BitmapUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

class PostIssuesTask(val fragment: Fragment, val id: String, private val parts: ArrayList<VehiclePart>, val position: Location?, val description: String?,
                     private val photos: ArrayList<Photo>) {
    /**
     * The activity is held weakly so a pending post does not keep it alive; get() may return null,
     * and that null is passed on to the helpers as is.
     */
    private val activityReference: WeakReference<MainActivity>

    init {
        // Throws if the fragment is detached or its activity is not a MainActivity, so the task
        // must be built while the fragment is attached.
        val instance = fragment.activity as MainActivity
        activityReference = WeakReference(instance)
    }

    suspend fun postIssued() {
        coroutineScope {
            val deferred = async(Dispatchers.IO) {
                // The first lookup passes null as the second argument; after a rejected request
                // the same call is made with 401.
                val accessToken = Networking.getAccessToken(activityReference.get(), null)

                // A missing or empty token ends with a null result, which the caller side shows as
                // the connection toast.
                if (accessToken == null || accessToken == "") {
                    return@async null
                }

                if (accessToken == "") {
                    return@async Response(401)
                }

                val bodyParts = JSONObject()
                // Only checked parts go into the body, each mapped to 1. For example, checked
                // parts "brake" and "bell" give {"brake":1,"bell":1}, and no checked parts give
                // {}.
                for (i in parts.indices) {
                    if (parts[i].checked) {
                        bodyParts.put(parts[i].idString, 1)
                    }
                }


                // Stays null when no location is known.
                var bodyPosition: String? = null
                if (position != null) {
                    val positionJson = JSONObject()
                    positionJson.put("latitude", position.latitude)
                    positionJson.put("longitude", position.longitude)
                    bodyPosition = positionJson.toString()
                }



                val bitmaps = ArrayList<Bitmap>(photos.size)
                // The first entry is the caller's add-photo placeholder; it is skipped, and the
                // caller's list (which its photo strip shows) is left as it is.
                for (photo in photos.drop(1)) {
                    val recycled: Bitmap?
                    val scaled: Bitmap?
                    if (photo.hasFilePath()) {
                        // A file path takes priority over the URI, and the chosen one must be
                        // non-null or !! throws.
                        recycled = BitmapUtils.getBitmapFromFile(photo.filePath!!, 1)
                    } else {
                        recycled = BitmapUtils.getBitmapFromUri(activityReference.get(), photo.photoUri!!)
                    }
                    // One unreadable photo aborts the whole post with 500.
                    if (recycled == null) {
                        return@async Response(500)
                    }
                    scaled = BitmapUtils.resizeBitmap(recycled, 1024)
                    // Only the scaled copy is sent, so the decoded original is recycled to free
                    // its pixels.
                    recycled.recycle()
                    bitmaps.add(scaled)
                }


                val requestHandler = RequestHandler()
                val url = "account/services/bicycles/$id/issues"
                var response = requestHandler.handlePOSTRequest(url, activityReference.get()?.applicationContext,
                    accessToken, bodyParts.toString(), bodyPosition, description, bitmaps)

                // Retries exactly once, reusing the same body strings and bitmaps.
                if (response != null && response.code == 401) {
                    val refreshedToken = Networking.getAccessToken(activityReference.get(), 401)
                    if (refreshedToken == null || refreshedToken == "") {
                        return@async Response(401)
                    }
                    val requestHandler1 = RequestHandler()
                    response = requestHandler1.handlePOSTRequest(url, activityReference.get()?.applicationContext,
                        refreshedToken!!, bodyParts.toString(), bodyPosition, description, bitmaps)
                }

                if (response != null) {
                    return@async Response(response.code)
                }

                return@async null
            }

            // await rethrows any exception raised inside the IO block.
            val response = deferred.await()

            if (response == null || response.code != 200) {
                // A 401 that survives the retry logs out without a toast.
                if (response != null && response.code == 401) {
                    Networking.logout(activityReference.get())
                    return@coroutineScope
                }
                Toast.makeText(activityReference.get(), R.string.toast_unable_to_connect_with_server_global,
                    Toast.LENGTH_LONG).show()
            } else {
                // If the activity is gone or no fragment is found, the lookups yield null and
                // nothing is notified. The three type checks are independent.
                val fragmentContent =
                    activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                val fragmentBottom =
                    fragmentContent?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)

                if (fragmentBottom is IssueFragmentCompose) {
                    fragmentBottom.response(response.code)
                }
                if (fragmentContent is IssueFragmentCompose) {
                    fragmentContent.response(response.code)
                }
                if (fragmentContent is IssueCUXFragment) {
                    fragmentContent.response(response.code)
                }
            }
        }
    }

}
