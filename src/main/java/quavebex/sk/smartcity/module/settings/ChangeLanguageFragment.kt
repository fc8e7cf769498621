/*
 * Shows a dialog listing English and Slovak, preselects the current language, and on continue
 * stores the new choice, applies it to the resources and restarts the hosting activity. The
 * starting position comes from the stored "selectedLanguage" preference, falling back to the
 * device locale. The adapter tracks the user's pick in its selected field. The continue handler
 * compares that pick with the starting position, so nothing changes when the user keeps the same
 * language.
 */
package quavebex.sk.smartcity.module.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.adapter.LanguageAdapter
import java.util.Locale

/**
 * A simple [DialogFragment] subclass to let the user change the app language
 */
class ChangeLanguageFragment : DialogFragment() {

    companion object {
        /**
         * Creates new instance of [ChangeLanguageFragment]
         * @return instance of the [ChangeLanguageFragment]
         */
        fun newInstance(): ChangeLanguageFragment {
            val fragment = ChangeLanguageFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The title feature has to be requested before the dialog's content view is set, which
        // happens after onCreateView returns, so it is requested here to drop the dialog's title
        // bar.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_change_language, container)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val languageView: RecyclerView = view.findViewById(R.id.languageRecyclerView)
        val cancelButton: Button = view.findViewById(R.id.cancelButton)
        val continueButton: Button = view.findViewById(R.id.continueButton)

        //add a divider and populate with data
        val separatorDecorator = DividerItemDecoration(context, RecyclerView.VERTICAL)
        separatorDecorator.setDrawable(ContextCompat.getDrawable(context!!,R.drawable.divider_language)!!)
        languageView.addItemDecoration(separatorDecorator)

        val sharedPreferences = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", 0)!!

        //remember that position for adapter
        val position: Int = when {
            sharedPreferences.contains("selectedLanguage") -> {
                when (sharedPreferences.getString("selectedLanguage", "en")) {
                    "en" -> 0
                    "sk" -> 1
                    else ->
                        0
                }
            }
            Locale.getDefault().language == "sk" -> 1
            else -> 0
        }

        val adapter = LanguageAdapter(this, listOf(getString(R.string.en), getString(R.string.sk)), position)

        languageView.layoutManager = LinearLayoutManager(context)
        languageView.adapter = adapter

        cancelButton.setOnClickListener {
            dismiss()
        }

        continueButton.setOnClickListener {

            //change app language, if user chose different
            if (position != adapter.selected) {
                val newLang = when (adapter.selected) {
                    0 -> "en"
                    1 -> "sk"
                    else ->
                        "en"
                }

                // Written to the same named preferences file read above, so the next time the
                // dialog opens it preselects this language.
                context?.getSharedPreferences("sk.quavebex.smartcity.preferences", 0)
                    ?.edit()?.putString("selectedLanguage", newLang)?.apply()

                val configuration = resources.configuration
                configuration.setLocale(Locale(newLang))
                // This changes the locale used for resource lookups from now on, but views already
                // on screen keep their old text, hence the restart below.
                resources.updateConfiguration(configuration, resources.displayMetrics)

                //restart the activity to apply the new language
                val intent = activity!!.intent
                // Relaunches the activity with its own intent and then finishes the current
                // instance, so the new instance inflates its views with the new locale.
                activity!!.startActivity(intent)
                activity!!.finish()
            }
            dismiss()
        }
    }
}
