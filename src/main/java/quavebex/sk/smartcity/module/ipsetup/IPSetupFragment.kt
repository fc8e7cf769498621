/*
 * Lets the user edit the server address kept under "serverAddress" in shared preferences. Saving
 * non-empty text launches Networking.logout with the new address. The view setup shows the action
 * bar back button, and onStop hides it again. When the hosting MainActivity's account lists
 * development servers, a button is added for each one, and tapping it only copies that server's
 * url into the text field.
 */
package quavebex.sk.smartcity.module.ipsetup

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch

class IPSetupFragment : Fragment() {

    companion object {
        fun newInstance(): IPSetupFragment = IPSetupFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as MainActivity).supportActionBar?.title = getString(R.string.app_title_change_ip)
        return inflater.inflate(R.layout.fragment_ipsetup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setBackButtonInActionBar(true)
        val editText = view.findViewById<EditText>(R.id.editTextIPAdress)
        val button = view.findViewById<Button>(R.id.saveButton)

        val preferences = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        // Falls back to the built-in default when no address is stored; if context is null,
        // preferences is null and the field gets null.
        editText.setText(preferences?.getString("serverAddress", "https://sharing.example"))

        button.setOnClickListener {
            val newIp = editText.text.toString()
            // Text is not trimmed, so a lone space still passes this check.
            if (newIp != "") {
                // Runs in the fragment's lifecycleScope, so the coroutine is cancelled when the
                // fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    Networking.logout(activity as MainActivity, newIp)
                }
            }
        }

        val parentLayout = view.findViewById<LinearLayout>(R.id.parentLayout)
        val servers = (activity as? MainActivity)?.account?.developmentServers
        // A null list hides the label but keeps its space (INVISIBLE). An empty list keeps the
        // label visible and adds no buttons.
        if (servers == null) {
            view.findViewById<TextView>(R.id.textView2).visibility = View.INVISIBLE
        }
        servers?.forEach {
            val serverButton = Button(context)
            // Copies the save button's layout params so server buttons match it. The cast requires
            // saveButton's params to be LinearLayout params, and setMargins takes pixels.
            val params = LinearLayout.LayoutParams(button.layoutParams as LinearLayout.LayoutParams)
            params.setMargins(0, 30, 0, 30)
            serverButton.layoutParams = params
            serverButton.text = it.name
            serverButton.setTextColor(Color.WHITE)
            serverButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_change_ip_adress)

            // `it` is the server from forEach, not the clicked view; nothing is saved until the
            // save button is tapped.
            serverButton.setOnClickListener { _ ->
                editText.setText(it.url)
            }
            parentLayout.addView(serverButton)
        }
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity).setBackButtonInActionBar(false)
    }
}
