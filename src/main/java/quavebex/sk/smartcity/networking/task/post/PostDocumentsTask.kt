/*
 * Uploads an account document (type, optional number, optional photo and category id) as a POST to
 * "account/documents" on the IO dispatcher, then routes the outcome into the UI. The network half
 * gets an access token, decodes the photo and sends the request, retrying once after a 401, and
 * reduces everything to a Response carrying only a status code. The UI half finds the fragment in
 * contentLayout and then logs out, shows a toast, hands the code to a MainFragment2, or calls
 * Networking.postCategoryActivation. That UI work runs in the caller's coroutine context, not on
 * IO.
 */
package quavebex.sk.smartcity.networking.task.post

import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Photo
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.UserFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.BitmapUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostDocumentsTask(
    val fragment: Fragment,
    val type: String,
    val number: String?,
    private val photo: Photo?,
    val category: Category?
) {
    /**
     * Every use goes through get(), so each call receives null once the activity has been
     * collected.
     */
    private val activityReference: WeakReference<MainActivity?>

    init {
        // The hosting activity is cast at construction, so the task must be built while the
        // fragment is attached to a MainActivity.
        activityReference = WeakReference(fragment.activity as MainActivity)
    }

    suspend fun postDocuments() {
        return coroutineScope {
            val response = async(Dispatchers.IO) {
                val accessToken = Networking.getAccessToken(activityReference.get(), null)
                // A missing or empty token short-circuits to a synthetic 401, which the UI half
                // turns into a logout.
                if (accessToken == null || accessToken == "") {
                    return@async Response(401)
                }
                var bitmap: Bitmap? = null
                if (photo != null) {
                    // File-backed photos are decoded from their path, others from their URI; a
                    // failed decode gives a synthetic 500, which ends in the generic connection
                    // toast. Without a photo the bitmap stays null.
                    bitmap = if (photo.hasFilePath()) {
                        BitmapUtils.getBitmapFromFile(photo.filePath!!, 2)
                    } else {
                        BitmapUtils.getBitmapFromUri(activityReference.get(), photo.photoUri!!)
                    }
                    if (bitmap == null) {
                        return@async Response(500)
                    }
                }
                var handler = RequestHandler()
                var requestResponse = handler.handlePOSTRequest("account/documents",
                    activityReference.get()?.applicationContext,
                    accessToken,type,number,bitmap,category?.idString)
                // Token expired: refresh it and retry once
                if (requestResponse?.code == 401) {
                    val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)
                    // A missing or empty refreshed token is treated as logged out. The retry
                    // happens only once.
                    if (newAccessToken == null || newAccessToken == "") {
                        return@async Response(401)
                    }
                    handler = RequestHandler()
                    requestResponse = handler.handlePOSTRequest("account/documents",
                        activityReference.get()?.applicationContext,
                        newAccessToken!!,type,number,bitmap,category?.idString)

                }
                // A null request result makes the async block yield null, so response?.code is
                // null and falls into the generic error branch.
                if (requestResponse != null) {
                    return@async Response(requestResponse.code)
                }
                null
            }.await()


            // Requires the activity to still exist and contentLayout to hold a fragment.
            val contentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(
                R.id.contentLayout)!!

            // Read only at the end, on the 200 path when the content fragment is not the account
            // MainFragment.
            var accountUpgradeFragment: MainFragment2? = contentFragment.childFragmentManager.findFragmentById(R.id.mainForUserData) as? MainFragment2

            // Every non-200 result stops here: 401 logs out, 405 shows the billing toast, and
            // anything else, such as 500 or null, hides the upgrade MainFragment's progress and
            // shows the connection toast.
            if (response?.code != 200)
            {
                if (response?.code == 401)
                {
                    Networking.logout(activityReference.get())
                }
                else if (response?.code == 405)
                {
                    Toast.makeText(activityReference.get(),
                        R.string.account_upgrade_missing_billing_information, Toast.LENGTH_LONG).show()
                }
                else
                {
                    if (contentFragment is MainFragment) {
                        contentFragment.progressLayout.visibility = View.GONE
                    }
                    Toast.makeText(activityReference.get(), R.string.toast_unable_to_connect_with_server_global,
                        Toast.LENGTH_LONG).show();
                }
                return@coroutineScope
            } else {
                // On this path the upgrade fragment sits one level deeper, inside a CreditFragment
                // or UserFragment child, and the block always returns.
                if (contentFragment is quavebex.sk.smartcity.module.account.fragment.MainFragment) {
                    var fragme = contentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                    if(fragme is CreditFragment || fragme is UserFragment){
                        var accountUpgradeFragment: MainFragment2? = fragme.childFragmentManager.findFragmentById(R.id.mainForUserData) as? MainFragment2

                        if (accountUpgradeFragment != null)
                            // A null category also passes this check, so uploadResult runs;
                            // activation is posted only for "bicycle_mountain_electric" or when no
                            // MainFragment2 is found.
                            if(this@PostDocumentsTask.category?.idString != "bicycle_mountain_electric"){
                                accountUpgradeFragment!!.uploadResult(response!!.code, this@PostDocumentsTask.type)
                                return@coroutineScope
                            }
                        Networking.postCategoryActivation(contentFragment,true, true,this@PostDocumentsTask.category!!)
                    }

                    return@coroutineScope


                }
            }

            // Same rule as above, applied to a MainFragment2 nested directly in the content
            // fragment.
            if (accountUpgradeFragment != null) {
                if(this@PostDocumentsTask.category?.idString != "bicycle_mountain_electric") {
                    accountUpgradeFragment!!.uploadResult(response!!.code, this@PostDocumentsTask.type)
                    return@coroutineScope
                }
            }



            // Reached with no MainFragment2 or for "bicycle_mountain_electric", so this path needs
            // a non-null category.
            Networking.postCategoryActivation(contentFragment,true, true,this@PostDocumentsTask.category!!)


        }
    }
}
