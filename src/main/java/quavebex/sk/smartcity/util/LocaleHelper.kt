/*
 * Keeps the app's chosen language in shared preferences and applies it to a Context. onAttach and
 * getLanguage read the stored "selectedLanguage" value, falling back to the device default or to a
 * given language. setLocale writes the value back, sets the JVM default locale, and returns a
 * Context whose configuration uses that language. On API 24 and later a new configuration context
 * is created; on older versions the existing resources are updated in place and the same context
 * is returned.
 */
package quavebex.sk.smartcity.util

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import java.util.Locale

class LocaleHelper {
    companion object {

        fun onAttach(context: Context?): Context? {
            if(context == null) {
                return null
            }
            val lang: String = Locale.getDefault().language
            // setLocale also persists the value, so after the first attach the device default no
            // longer matters until the stored entry is removed.
            return setLocale(context, getPersistedData(context, lang))
        }

        fun onAttach(context: Context, defaultLanguage: String): Context? {
            val lang = getPersistedData(context, defaultLanguage)
            return setLocale(context, lang)
        }

        fun getLanguage(context: Context): String {
            val lang = Locale.getDefault().language
            return getPersistedData(context, lang)
        }


        fun setLocale(context: Context?, language: String): Context? {
            persist(context, language)
            return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                updateResources(context, language)
            } else updateResourcesLegacy(context, language)
        }

        private fun getPersistedData(context: Context, defaultLanguage: String): String {
            val preferences: SharedPreferences = context.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            // The supplied default is non-null, so a missing entry yields that default rather than
            // null.
            return preferences.getString("selectedLanguage", defaultLanguage)!!
        }

        private fun persist(context: Context?, language: String?) {
            val preferences: SharedPreferences? = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor? = preferences?.edit()
            //store language code
            editor?.putString("selectedLanguage", language)
            // apply writes to disk asynchronously, but later reads from the same preferences
            // already see the new value.
            editor?.apply()
        }

        @TargetApi(Build.VERSION_CODES.N)
        private fun updateResources(context: Context?, language: String): Context? {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val configuration: Configuration? = context?.resources?.configuration
            configuration?.setLocale(locale)
            configuration?.setLayoutDirection(locale)
            // The returned context carries the new locale; it is null when context is null.
            return configuration?.let { context?.createConfigurationContext(it) }
        }

        private fun updateResourcesLegacy(context: Context?, language: String): Context? {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val resources: Resources? = context?.resources
            val configuration: Configuration? = resources?.configuration
            configuration?.locale = locale
            configuration?.setLayoutDirection(locale)
            resources?.updateConfiguration(configuration, resources.displayMetrics)
            return context
        }
    }
}
