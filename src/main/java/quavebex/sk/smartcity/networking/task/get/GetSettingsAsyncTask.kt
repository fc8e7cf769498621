/*
 * Fetches the application settings from the server on a background thread and turns the JSON into
 * a SettingsResponse, then on the main thread stores flags and credit limits in shared preferences
 * and passes the result to whichever fragment is showing. doInBackground parses device types and
 * info messages before categories, because each category copies battery and speed values from the
 * device type with the same idString and also receives the full message list. onPostExecute
 * branches on the response code: 200 updates preferences and the UI, 406 forces a store update
 * dialog, and 501 or any other outcome shows a toast and tells the login fragment that no settings
 * arrived. The activity is held only through a WeakReference, so each step that needs it calls
 * get() again.
 */
package quavebex.sk.smartcity.networking.task.get

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Parcelable
import android.widget.Toast

import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.io.model.ItemMenu
import quavebex.sk.smartcity.model.Assets
import quavebex.sk.smartcity.model.BatteryCriticalMessage
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.CreditSettings
import quavebex.sk.smartcity.model.DeviceBrands
import quavebex.sk.smartcity.model.MapMessage
import quavebex.sk.smartcity.model.SettingsResponse
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.fragment.UserFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.registration.io.JsonHandler
import quavebex.sk.smartcity.module.registration.model.Document
import quavebex.sk.smartcity.module.registraton2.fragment.SummaryFragment
import quavebex.sk.smartcity.module.registraton2.model.PasswordRequirements
import quavebex.sk.smartcity.module.scanner.ScanFragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * isRegistration and checkUpdateRequired are read only in onPostExecute, where they decide whether
 * MainActivity.successGetSettings is called.
 */
class GetSettingsAsyncTask(activity: Activity, private val isRegistration: Boolean, private val checkUpdateRequired: Boolean) : AsyncTask<Void, Void, SettingsResponse>() {
    /**
     * The weak reference keeps the running task from holding the activity alive; once the activity
     * is collected, get() returns null.
     */
    private val activityReference: WeakReference<Activity> = WeakReference(activity)
    /**
     * Getter, so each read fetches the referent again and can turn null between reads.
     */
    private val mActivity: Activity? get() = activityReference.get()

    /**
     * Returns null when the activity is gone or no response was produced; a non-200 response gives
     * a stub carrying only the code, so onPostExecute can still branch on it.
     */
    override fun doInBackground(vararg params: Void?): SettingsResponse? {
        // If the activity was already collected, let is skipped and the request is never sent,
        // which leads to the final return null.
        val getSettingsRequest = activityReference.get()?.applicationContext?.let { RequestHandler().handleGETRequest("application/settings", it, "") }

        if (getSettingsRequest != null) {
            if (getSettingsRequest.code == 200) {
                val preferences = activityReference.get()?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
                // The support phone is written with apply() as soon as the response is known to be
                // a 200, before any other parsing.
                preferences?.edit()?.putString("supportPhone", getSettingsRequest.json?.optString("customerSupportPhone"))?.apply()
                val docu = arrayListOf<Document>()
                // Despite its name, this holds the registrationDocuments array; each entry is
                // parsed with JsonHandler.parseDocument into docu.
                val updateRequired = getSettingsRequest.json?.optJSONArray("registrationDocuments")
                if (updateRequired != null) {
                    for (i in 0 until updateRequired.length()) {
                        val item = updateRequired.optJSONObject(i)
                        docu.add(JsonHandler.parseDocument(item))
                    }
                }


                val deviceList = arrayListOf<DeviceType>()
                // deviceTypes is read with getJSONArray, so a missing key throws JSONException
                // instead of producing an empty list as the opt* reads elsewhere do.
                val jsonDevices = getSettingsRequest.json?.getJSONArray("deviceTypes")

                if (jsonDevices != null) {
                    for (i in 0 until jsonDevices.length()) {
                        val jsonObject = jsonDevices.getJSONObject(i)
                        val idString = jsonObject.getString("idString")
                        // Missing batteryCritical or customSpeedLimit values default to 0.
                        val batteryCritical = jsonObject.optInt("batteryCritical", 0)
                        val speedLimitCustom = jsonObject.optInt("customSpeedLimit", 0)
                        val batteryCriticalMessage = BatteryCriticalMessage.createFromJson(jsonObject.optJSONObject("batteryCriticalMessage"))
                        deviceList.add(DeviceType(idString, batteryCritical, speedLimitCustom, batteryCriticalMessage))
                    }
                }


                // optDouble returns NaN for a missing min, max or step, and onPostExecute later
                // turns NaN into 0 when it converts to Int.
                val creditSettings = getSettingsRequest.json!!.optJSONObject("creditSettings")
                val min = creditSettings.optDouble("min")
                val max = creditSettings.optDouble("max")
                val step = creditSettings.optDouble("step")

                // passwordRequirement is required, because getJSONObject throws when it is absent;
                // regexp and message fall back to optString's default.
                val passwordRequirementJson = getSettingsRequest.json?.getJSONObject("passwordRequirement")
                val reg = passwordRequirementJson?.optString("regexp")
                val message = passwordRequirementJson?.optString("message")

                val passwordRequirementObject = PasswordRequirements(reg, message)


                val brands = arrayListOf<DeviceBrands>()
                val jsonBrands = getSettingsRequest.json?.optJSONArray("deviceBrands")

                if (jsonBrands != null) {
                    for (i in 0 until jsonBrands.length()) {
                        val brand = jsonBrands.optJSONObject(i)
                        val id = brand.getLong("id")
                        val name = brand.optString("name")
                        // The has() checks make an absent logo or theme colour come out as null
                        // rather than optString's default value.
                        val logo = if (brand.has("logo")) brand.optString("logo") else null
                        val themeColorPrimary = if (brand.has("themeColorPrimary")) brand.optString("themeColorPrimary") else null
                        val themeColorSecondary = if (brand.has("themeColorSecondary")) brand.optString("themeColorSecondary") else null
                        // This reads the same element as brand, a second time, to get its assets
                        // array.
                        val assets = jsonBrands.optJSONObject(i).optJSONArray("assets")
                        val loginAssets = arrayListOf<Assets>()
                        if (assets != null) {
                            for (a in 0 until assets.length()) {
                                // Entries for which Assets.createFromJson returns null are
                                // dropped.
                                Assets.createFromJson(assets.optJSONObject(a))?.let { loginAssets.add(it) }
                            }
                        }
                        // optBoolean gives false when default is absent.
                        val isDefault = brand.optBoolean("default")

                        brands.add(DeviceBrands(id, name, logo, themeColorPrimary, themeColorSecondary, loginAssets, isDefault))
                    }
                }

                val items = arrayListOf<ItemMenu>()
                val jsonItems = getSettingsRequest.json?.optJSONArray("menuItems")

                if (jsonItems != null) {
                    for (i in 0 until jsonItems.length()) {
                        // Menu items whose parse returns null are skipped.
                        ItemMenu.createFromJson(jsonItems.optJSONObject(i))?.let { items.add(it) }
                    }
                }

                val messages = arrayListOf<MapMessage>()
                val jsonMessages = getSettingsRequest.json?.optJSONArray("infoMessages")

                if (jsonMessages != null) {
                    (0 until jsonMessages.length()).mapTo(messages) {
                        val jsonObject = jsonMessages.getJSONObject(it)
                        val id = jsonObject.getString("id")
                        val title = jsonObject.getString("title")
                        val body = jsonObject.getString("body")
                        val duration = jsonObject.optInt("duration")
                        val applicationCategories = jsonObject.getString("applicationCategories")
                        return@mapTo MapMessage(id, title, body, duration, applicationCategories)
                    }
                }

                val categoriesJson = getSettingsRequest.json?.optJSONArray("categories")
                val categories = arrayListOf<Category>()

                if (categoriesJson != null) {
                    for (i in 0 until categoriesJson.length()) {
                        val categoryJson = categoriesJson.optJSONObject(i)
                        // The idString read here is matched against the deviceTypes entries parsed
                        // above.
                        val idString = categoryJson.optString("idString")
                        var batteryCritical = 0
                        var speedLimitCustom = 0
                        var batteryCriticalMessage: BatteryCriticalMessage? = null
                        // The loop has no break, so if two device types share an idString the last
                        // one wins; with no match the category gets 0, 0 and null.
                        for (m in deviceList) {
                            if (m.idString == idString) {
                                batteryCritical = m.batteryCritical
                                speedLimitCustom = m.speedLimitCustom
                                batteryCriticalMessage = m.batteryCriticalMessage
                            }
                        }
                        // Every category gets the same full messages list.
                        categories.add(Category.createFromJson(categoryJson, batteryCritical, speedLimitCustom, batteryCriticalMessage, messages))
                    }
                }

                val creditSettingsObject = CreditSettings(min, max, step)

                val translationsJson = getSettingsRequest.json?.optJSONObject("translations")
                // The translations object is turned back into a JSON string so Gson can map it
                // into a HashMap<String, String>.
                val translationsHash = translationsJson?.toString()
                // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type
                // available at runtime for Gson.
                val type = object : TypeToken<HashMap<String, String>>() {

                }.type

                // translations stays null when the response has no translations object.
                val translations = if (translationsHash != null) Gson().fromJson<HashMap<String, String>>(translationsHash, type) else null

                // branch is read with optString and asserted non-null; every parsed part goes into
                // the response.
                return SettingsResponse(getSettingsRequest.code, Categories(categories), creditSettingsObject, getSettingsRequest.json, docu, translations, brands, items, passwordRequirementObject, getSettingsRequest.json?.optString("branch")!!)

            }
            // Any code other than 200 gets a response with null data and zeroed credit settings,
            // for example 406 or 501.
            return SettingsResponse(getSettingsRequest.code, null, CreditSettings(0.0, 0.0, 0.0), null, null, null, null, null, null,"")
        }
        return null
    }

    /**
     * Builds one MapMessage from a message object with the same field rules as the mapTo lambda in
     * doInBackground: getString throws for a missing required field, and duration defaults to 0.
     */
    @Throws(JSONException::class)
    fun parseMessages(json : JSONObject): MapMessage {
        val id = json.getString("id")
        val title = json.getString("title")
        val body = json.getString("body")
        val duration = json.optInt("duration")
        val applicationCategories = json.getString("applicationCategories")
        return MapMessage(id, title, body, duration, applicationCategories)
    }

    /**
     * Runs on the main thread; a null result gives a null code, which falls to the else branch.
     */
    override fun onPostExecute(result: SettingsResponse?) {
        val mainFragment = if (activityReference.get() is MainActivity) (activityReference.get() as MainActivity).supportFragmentManager?.findFragmentById(R.id.contentLayout) else null
        val code = result?.code
        when(code) {
            200 -> {
                // The activity callback runs only when the task was started neither for
                // registration nor for an update check; the rest of the 200 handling runs in all
                // cases.
                if (!checkUpdateRequired && !isRegistration) {
                    if (activityReference.get() is MainActivity){
                        (activityReference.get() as MainActivity).successGetSettings(result!!)

                    }
                }

                // Absent disable flags read as false.
                val disableLogin = result!!.json!!.optBoolean("disabledLogin")
                val disableRegistration = result.json!!.optBoolean("disabledRegistration")
                val disableResetPassword = result.json!!.optBoolean("disabledPasswordReset")

                // Credit values are saved as whole hundredths, truncated by toInt(): min 2.5
                // becomes 250 and step 0.5 becomes 50; lastGetSettings records the current time in
                // epoch milliseconds.
                activityReference.get()?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)?.edit()?.putBoolean("disableLogin", disableLogin)?.putBoolean("disableRegistration", disableRegistration)?.putBoolean("disableResetPassword", disableResetPassword)?.putInt("minCredit", (100 * result.creditSettings!!.min).toInt())?.putInt("maxCredit", (100 * result.creditSettings!!.max).toInt())?.putInt("stepCredit", (100 * result.creditSettings!!.step).toInt())?.putLong("lastGetSettings", Date().time)?.apply()

                // contentFragment is found only when the host is MainActivity; for any other
                // activity it is null and none of the fragment branches below match.
                val contentFragment = if (activityReference.get() is MainActivity) (activityReference.get() as MainActivity).supportFragmentManager?.findFragmentById(R.id.contentLayout) else null

                if (contentFragment is LoginFragment2) {
                    contentFragment.setSettings()
                }
                if (contentFragment is SummaryFragment) {
                    contentFragment.setDocuments(result.documents!!)
                }

                if (contentFragment is MainFragment) {
                    // Inside MainFragment the document screen sits two levels down: the credit or
                    // user fragment in contentLayout, then MainFragment2 in mainForUserData.
                    val userFragment = contentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                    if (userFragment is CreditFragment || userFragment is UserFragment) {
                        val main = userFragment.childFragmentManager.findFragmentById(R.id.mainForUserData)
                        if (main is MainFragment2) {
                            // getRequireDocuments runs in a coroutine on the main dispatcher, so
                            // it is posted to the main thread instead of running inline here.
                            GlobalScope.launch(Dispatchers.Main) {
                                main.getRequireDocuments(result)
                            }

                        }
                    }

                }

                if (contentFragment is ScanFragment) {
                    // ScanFragment hosts MainFragment2 directly in its own mainForUserData
                    // container.
                    val main = contentFragment.childFragmentManager.findFragmentById(R.id.mainForUserData)
                    if (main is MainFragment2) {
                        GlobalScope.launch(Dispatchers.Main) {
                            main.getRequireDocuments(result)
                        }
                    }
                }

                if (mActivity is MainActivity) {
                    // This repeats the contentLayout lookup; a DashboardFragment gets the whole
                    // result through setCategories.
                    val dashboardFragment = if (activityReference.get() is MainActivity) (activityReference.get() as MainActivity).supportFragmentManager?.findFragmentById(R.id.contentLayout) else null
                    if (dashboardFragment is DashboardFragment) {
                        dashboardFragment.setCategories(result)
                    }
                }

                if (contentFragment is MapFragment) {
                    // The bottom sheet is added only when none is present, so repeated settings
                    // loads do not stack sheets.
                    if (contentFragment.childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
                        contentFragment.showBottomSheet()
                    }
                    val fragment = contentFragment.childFragmentManager.findFragmentById(R.id.mainForUserData)
                    if (fragment is MainFragment2) {
                        GlobalScope.launch(Dispatchers.Main) {
                            fragment.getRequireDocuments(result)
                        }
                    }
                }

                // The categories are stored on the MainActivity intent as a Parcelable extra, so
                // later reads of that intent get the latest list.
                activityReference.get()?.let { (it as? MainActivity)?.intent }?.putExtra("categories", result.categories as Parcelable)
                val mapFragment = if (activityReference.get() is MainActivity) (activityReference.get() as MainActivity).supportFragmentManager?.findFragmentById(R.id.contentLayout) else null
                (mapFragment as? MapFragment)?.setCategories(result.categories)
            }
            406 -> {
                (activityReference.get() as? LoginActivity)?.hideProgressBar()

                // If the activity is gone, onPostExecute returns without showing the dialog.
                val mBuilder = AlertDialog.Builder(activityReference.get() ?: return).setTitle(R.string.dialog_login_update_title_global).setMessage(R.string.dialog_login_update_message_global).setPositiveButton(R.string.dialog_login_update_confirm_button_global) { _, _ ->
                    val browserIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=quavebex.sk.smartcity")).setPackage("com.android.vending")
                    activityReference.get()?.startActivity(browserIntent)
                    // The activity finishes right after the store opens; setCancelable(false)
                    // means the confirm button is the only way to close the dialog.
                    activityReference.get()?.finish()
                }.setCancelable(false)
                mBuilder.show()
            }
            501 -> {
                // Status 501 is handled as having no network.
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()

                // The login screen uses the content_layout container, a different id from
                // MainActivity's contentLayout.
                val contentFragment = if (activityReference.get() is LoginActivity) (activityReference.get() as LoginActivity).supportFragmentManager?.findFragmentById(R.id.content_layout) else null
                if (contentFragment is LoginFragment2) {
                    contentFragment.noSettings()
                }

            }
            else -> {
                // Reached for any other code, and also for a null result when no request was made.
                Toast.makeText(activityReference.get(), R.string.toast_no_connect_to_server_global, Toast.LENGTH_LONG).show()

                val contentFragment = if (activityReference.get() is LoginActivity) (activityReference.get() as LoginActivity).supportFragmentManager?.findFragmentById(R.id.content_layout) else null
                if (contentFragment is LoginFragment2) {
                    contentFragment.noSettings()
                }
            }
        }

    }

    /**
     * Holds per-device-type values only long enough to copy them into the matching categories; it
     * is never returned.
     */
    private class DeviceType(val idString : String, val batteryCritical : Int, val speedLimitCustom : Int, val batteryCriticalMessage : BatteryCriticalMessage?)

}
