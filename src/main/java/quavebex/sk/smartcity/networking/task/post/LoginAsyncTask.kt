/*
 * Logs the user in on a background thread and routes the outcome to whichever screen is showing.
 * With both a username and a password it sends them; with either one missing it sends the access
 * and refresh tokens stored in shared preferences instead. doInBackground turns the HTTP status
 * into a model: 200 becomes LoginResponse, 501 a plain Response, 409 and 503-with-body an Error,
 * and anything else null. onPostExecute stores new tokens and notifies the login, new-password or
 * delete-account screens, or calls successLogin. It reads activityReference, which only
 * doInBackground sets, so the two must run in AsyncTask order.
 */
package quavebex.sk.smartcity.networking.task.post

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.WrongPasswordDialog
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Error
import quavebex.sk.smartcity.model.LoginResponse
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountBankNumberFragment
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.forgotpassword.fragment.NewPasswordFragment
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class LoginAsyncTask(val mFragment: Fragment?, private val username: String?, private val password: String?, private val activity: Activity?) :
    AsyncTask<Void, Void, Response?>() {
    /**
     * Stays null until doInBackground runs. AsyncTask makes a field set in doInBackground visible
     * to onPostExecute on the main thread. The weak reference lets the activity be collected while
     * the request is in flight.
     */
    private var activityReference: WeakReference<MainActivity>? = null
    override fun doInBackground(vararg params: Void?): Response? {
        var result: RequestResponse? = null
        activityReference = WeakReference(
            if (mFragment != null) {
                // The cast requires the host to be a MainActivity. A detached fragment gives a
                // null activity, which fails the cast.
                mFragment!!.activity as MainActivity
            } else {
                activity as MainActivity
            }
        )

        // Both credentials must be non-null to use them. A null in either one switches to the
        // stored-token login.
        if (username != null && password != null) {
            result = RequestHandler().handlePOSTRequest(
                "login",
                activityReference?.get()?.applicationContext,
                JsonHandler().createLoginJson(username, password)
            )
        } else {
            // no credentials given, log in with the stored tokens
            try {
                // If the activity has already been collected, the !! here throws and the empty
                // catch below leaves result null, so the task returns null.
                val sharedPref: SharedPreferences =
                    activityReference!!.get()!!.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)

                try {
                    // Pauses the worker for one second before the token call. An interrupt cuts
                    // the pause short and sets the flag again.
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    // Restore interrupted state...
                    Thread.currentThread().interrupt()
                }

                // Runs before the preferences are read on the next step, so the tokens sent are
                // whatever preferences hold once this call returns.
                Networking.getAccessToken(activityReference?.get()?.applicationContext, null)

                // Uses the token overload of handlePOSTRequest. A missing key is sent as an empty
                // string.
                result = RequestHandler().handlePOSTRequest(
                    "login",
                    activityReference?.get()?.applicationContext,
                    sharedPref.getString("accessToken", "")!!,
                    sharedPref.getString("refreshToken", "")!!
                )
            } catch (_: NullPointerException) {

            }
        }

        if (result != null) {
            // A 200 needs a JSON body, because json!! throws without one. expiresIn is converted
            // from seconds to milliseconds, so 3600 becomes 3,600,000.
            return if (result.code == 200) {
                LoginResponse(
                    result.code,
                    result.json!!.optString("accessToken"),
                    result.json!!.optString("refreshToken"),
                    result.json!!.optLong("expiresIn") * 1000
                )
            } else if (result.code == 501) {
                // Carries only the status code. onPostExecute shows the no-network toast for it.
                Response(result.code)
            } else if (result.code == 409) {
                // A 409 always maps to Error, which the cast in onPostExecute relies on. Without a
                // body the error code is 0.
                Error(result.code, result.json?.optInt("code") ?: 0)
            }else if(result.code == 503 && result.json != null){
                // A 503 is only mapped to Error when it has a body. Without one it falls through
                // to null. Either way it ends in the final else of onPostExecute, as a failed
                // login.
                Error(result.code, result.json!!.optInt("code"))
            }else {
                null
            }
        }

        // Reached when no request result exists, for example after the caught
        // NullPointerException.
        return null
    }

    override fun onPostExecute(result: Response?) {
        // Both the fragment and later checks use the activity's contentLayout. This is null if the
        // activity is gone, and then no fragment branch matches.
        val fragment = activityReference?.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

        if(fragment is NewPasswordFragment){
            // The new-password screen's progress is hidden for every outcome, before the
            // branching.
            fragment.showProgress(false)
        }

        if (result is LoginResponse) {
            val expireIn = result.expireIn
            // Stores an absolute expiry time. For example, a current time of 1,000,000 ms plus an
            // expireIn of 3,600,000 saves 4,600,000 under tokenExpireIn.
            val expireTimestamp = System.currentTimeMillis() + expireIn

            activityReference
                ?.get()
                ?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
                ?.edit()
                ?.putString("accessToken", result.accessToken)
                ?.putString("refreshToken", result.refreshToken)
                ?.putLong("tokenExpireIn", expireTimestamp)
                ?.apply()

            if (fragment is LoginFragment2) {
                fragment.hideProgressLayout()
            }

            if (activityReference?.get() != null) {
                // Inside MainFragment the login result is only passed to a delete-account child
                // screen, found in the child's own contentLayout, and successLogin is not called.
                if (fragment is MainFragment) {
                    val contentFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                    if (contentFragment is DeleteAccountBankNumberFragment) {
                        contentFragment.passwordCorrect()
                    }

                    if (contentFragment is DeleteAccountFragment) {
                        contentFragment.passwordCorrect()
                    }
                } else {
                    activityReference?.get()!!.successLogin()
                }
            }
        } else if (result != null && result.code == 501) {
            // On 501 the delete-account screens stop their progress. The toast follows whether or
            // not a fragment matched.
            if (activityReference?.get() != null) {
                if (fragment is MainFragment) {
                    val contentFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                    if (contentFragment is DeleteAccountBankNumberFragment) {
                        contentFragment.setProgressLayout(false, null)
                    }

                    if (contentFragment is DeleteAccountFragment) {
                        contentFragment.setProgressLayout(false, null)
                    }
                }
            }

            val context = activityReference?.get()
            Toast.makeText(context, R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        } else if (result != null && result.code == 409) {
            // hideProgressBar runs only when the referenced activity is a LoginActivity. Otherwise
            // the safe cast yields null.
            val activity = activityReference?.get() as? LoginActivity
            activity?.hideProgressBar()

            if (activityReference?.get() != null) {
                if (fragment is MainFragment) {
                    val contentFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                    if (contentFragment is DeleteAccountBankNumberFragment) {
                        contentFragment.setProgressLayout(false, null)
                    }

                    if (contentFragment is DeleteAccountFragment) {
                        contentFragment.setProgressLayout(false, null)
                    }
                }
            }

            // Only error code 31 opens a dialog, whose positive button opens a web page. Any other
            // 409 code just clears the progress views.
            if ((result as Error).errorCode == 31) {
                val context = activityReference?.get()

                val dialogBuilder = AlertDialog.Builder(context)
                dialogBuilder.setTitle(R.string.dialog_login_error_global)
                dialogBuilder.setMessage(R.string.dialog_login_error_message_global)
                dialogBuilder.setPositiveButton(R.string.dialog_login_button_website_global) { dialog, _ ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/"))
                    activityReference?.get()?.startActivity(intent)
                    dialog.dismiss()
                }
                dialogBuilder.setNegativeButton(R.string.dialog_cancel_button_global) { dialog, _ ->
                    dialog.dismiss()
                }
                dialogBuilder.show()
            }
        } else {
            // Handles null results, 503 errors and any other unmatched Response as a failed login,
            // and only while the activity is still alive.
            if (activityReference!!.get() != null) {
                if (fragment is MainFragment) {
                    val contentFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                    if (contentFragment is DeleteAccountBankNumberFragment) {
                        contentFragment.passwordIncorrect()
                    }

                    if (contentFragment is DeleteAccountFragment) {
                        contentFragment.passwordIncorrect()
                    }
                }

                // The wrong-password dialog appears only for a credential login. A failed
                // stored-token login skips it.
                if (username != null && password != null) {
                    try {
                        if (fragment is LoginFragment2) {
                            fragment.hideProgressLayout()
                        }

                        WrongPasswordDialog(activityReference?.get()!!).show()
                    } catch (e: NullPointerException) {

                    }
                }

                // Runs after every failure in this branch, whether or not credentials were given.
                Networking.getSettings(activityReference?.get()!!, isRegistration = false, checkUpdateRequired = true)
            }
        }
    }
}
