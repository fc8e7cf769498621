/*
 * Builds the app settings screen, which has a switch that stores whether messages appear on the
 * map, an entry that opens the language dialog, and an entry that opens the system notification
 * settings for this app. The switch is read from and written to the hosting activity's private
 * preferences under "MESSAGES_ON_MAP". The language choice lives in a separately named preferences
 * file handled by ChangeLanguageFragment. Clicks on the whole row and on the switch itself both
 * write the same key, keeping the stored value in step with the switch. The language entry is
 * hidden below Android 7.
 */
package quavebex.sk.smartcity.module.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R

/**
 * Tag under which the language dialog is added to the child fragment manager.
 */
private const val TAG_CHANGE_LANGUAGE = "changeLanguage"

/**
 * A simple [Fragment] subclass to manage application preferences
 */
class SettingsFragment : Fragment() {

    companion object {
        /**
         * Creates new instance of [SettingsFragment]
         * @return instance of the [SettingsFragment]
         */
        @JvmStatic
        fun newInstance(): SettingsFragment {
            val fragment = SettingsFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        //change the header
        (activity as MainActivity).supportActionBar?.setTitle(getString(R.string.app_title_app_settings))
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    private lateinit var messagesLayout : ConstraintLayout
    /**
     * One editor is created in onViewCreated and reused by both click listeners; each apply
     * commits only the latest boolean put into it.
     */
    private lateinit var editor : SharedPreferences.Editor
    private lateinit var sharedPreferences : SharedPreferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val languageLayout: LinearLayout = view.findViewById(R.id.languageLayout)
        val notificationLayout: LinearLayout = view.findViewById(R.id.notificationLayout)
        val langDivider: View = view.findViewById(R.id.langDivider)
        val messageOnOff: SwitchCompat = view.findViewById(R.id.btn)
        messagesLayout = view.findViewById(R.id.messagesLayout)

        // getPreferences uses a file named after the activity's class, so this value is visible
        // only to code that reads it through that same activity.
        sharedPreferences= this.requireActivity().getPreferences( Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        // A missing key counts as enabled, so on first launch the switch is shown on.
        messageOnOff.isChecked = sharedPreferences.getBoolean("MESSAGES_ON_MAP", true)

        messagesLayout.setOnClickListener {
            // Setting isChecked in code does not fire the switch's click listener, so the row
            // handler has to flip the switch and store the new state itself.
            messageOnOff.isChecked = !messageOnOff.isChecked
            if(messageOnOff.isChecked){
                editor.putBoolean("MESSAGES_ON_MAP", true)
                editor.apply()
            }else{
                editor.putBoolean("MESSAGES_ON_MAP", false)
                editor.apply()
            }
        }

        messageOnOff.setOnClickListener{
            // By the time this click listener runs, the switch has already toggled, so isChecked
            // holds the new value to store.
            if(messageOnOff.isChecked){
                editor.putBoolean("MESSAGES_ON_MAP", true)
                editor.apply()
            }else{
                editor.putBoolean("MESSAGES_ON_MAP", false)
                editor.apply()
            }

        }
        val value = messageOnOff.isChecked
        println(value)

        //show option to change application language only when
        //app is running on android 7 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            languageLayout.setOnClickListener {
                val dialog = ChangeLanguageFragment.newInstance()
                // Showing the dialog through the child fragment manager ties it to this fragment's
                // lifecycle.
                dialog.show(childFragmentManager, TAG_CHANGE_LANGUAGE)
            }

        } else {
            languageLayout.visibility = View.GONE
            langDivider.visibility = View.GONE
        }

        notificationLayout.setOnClickListener {

            //implicit intent to open system settings for application notifications
            val intent = Intent()
            // The literal action string is used on every version; only the extras differ. From
            // Android 8 the package goes in the public package extra, and before that in the
            // "app_package" and "app_uid" extras.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"

            //for Android 8.0 or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
            } else {    //for older that 8.0
                intent.putExtra("app_package", context?.packageName)
                intent.putExtra("app_uid", context?.applicationInfo?.uid)
            }
            startActivity(intent)
        }

    }
}
