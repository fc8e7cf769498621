/*
 * Deletes one category on the backend from inside the caller's coroutine. The constructor captures
 * the fragment's activity weakly. deleteCategory uses that activity both to read the access token
 * and to supply the application context for the request on Dispatchers.IO.
 */
package quavebex.sk.smartcity.networking.task.delete

import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class DeleteCategoryTask (val fragment: Fragment, val categoryIdString: String) {

    /**
     * Weak so the pending request does not keep the activity alive; get() may return null once it
     * is gone, and null is then passed on to the calls below.
     */
    private val activityReference: WeakReference<MainActivity>

    init{
        // The cast throws if the fragment is detached or hosted by another activity type.
        activityReference = WeakReference(fragment.activity as MainActivity)
    }

    suspend fun deleteCategory(){
        coroutineScope {
            // coroutineScope does not return until this IO child finishes.
            val deferredResponse = async(Dispatchers.IO){
                val token = Networking.getAccessToken(activityReference.get(), null)
                var response: Response? = null
                if(token != null && token != ""){
                    if(token != ""){
                        val requestHandler = RequestHandler()
                        // The id is appended unchanged, so "12" gives application/categories/12.
                        val resp = requestHandler.handleDELETERequest("application/categories/"+categoryIdString, activityReference.get()?.applicationContext, token)
                        if(resp != null){
                            response = Response(resp.code)
                        }
                    }else{
                        response = Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                    }
                }
                return@async response
            }

            val response: Response? = deferredResponse.await()
        }
    }
}
