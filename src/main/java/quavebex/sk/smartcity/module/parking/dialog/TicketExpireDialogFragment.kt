/*
 * Shows a dialog with a caller-given title and message and two buttons. Cancel only closes it,
 * while buy leads to the parking ticket list. newInstance packs title and body into the arguments,
 * onCreate reads them back, and onViewCreated binds the text and wires both buttons. The buy path
 * uses a zone saved as JSON under "zone" in the activity's private preferences. It then either
 * switches an already shown MainFragment to the tickets page or replaces the content with a new
 * MainFragment.
 */
package quavebex.sk.smartcity.module.parking.dialog

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketListFragment
import quavebex.sk.smartcity.module.parking.model.Zone
import com.google.gson.GsonBuilder
import kotlin.jvm.JvmStatic
import quavebex.sk.smartcity.module.parking.fragment.PAGE_TICKETS_PARKING

class TicketExpireDialogFragment : DialogFragment() {

    private var title: String? = null
    private var body: String? = null

    private lateinit var sharedPreferences: SharedPreferences
    private var editor: SharedPreferences.Editor? = null
    /**
     * Stays null unless onViewCreated finds a stored zone, so the buy listener sees the
     * preferences as they were when the view was created, not at click time.
     */
    private var zone: Zone? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, title and body stay null and both text views end up empty.
        arguments?.let {
            title= it.getString("title")
            body= it.getString("body")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removes the dialog's title bar, which has to be requested before the dialog's content is
        // set, so it comes before inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_public_transport_ticket_expire_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val bodyTextView = view.findViewById<TextView>(R.id.messageTextView)
        val buyButton = view.findViewById<Button>(R.id.buyButton)
        val cancelButton = view.findViewById<Button>(R.id.cancelButton)

        val gson = GsonBuilder().create()

        titleTextView.text = title
        bodyTextView.text = body
        cancelButton.setOnClickListener {
            dismiss()
        }

        // Reads the hosting activity's preferences, and requireActivity throws if the fragment is
        // not attached.
        sharedPreferences = requireActivity().getPreferences(Context.MODE_PRIVATE)

        // Restore the last selected zone, if one was stored
        if (sharedPreferences.getString("zone", "") != "") {
            // Parsing runs only when something was stored, and a stored value that is not valid
            // Zone JSON makes fromJson throw during view setup.
            zone = gson.fromJson(sharedPreferences.getString("zone", ""), Zone::class.java)
        }

        buyButton.setOnClickListener {
            activity.let {
                // If the host is not a MainActivity, this and contentFragment are null, and the
                // else branch's safe calls are skipped as well, so the button only dismisses.
                val fragmentManager = (activity as? MainActivity)?.supportFragmentManager;
                val contentFragment = fragmentManager?.findFragmentById(R.id.contentLayout);
                // An already shown MainFragment is switched to the tickets page in place instead
                // of being replaced.
                if (contentFragment is MainFragment) {
                    // Switch to the ticket list only when it is not already shown.
                    if(contentFragment.childFragmentManager.findFragmentById(R.id.contentLayout) !is TicketListFragment){
                        // onItemClick takes the page as a Long, so the Int constant is converted.
                        contentFragment.onItemClick(PAGE_TICKETS_PARKING.toLong());
                    }
                }else{
                    // With no stored zone, MainFragment opens on the ticket list with the other
                    // arguments null.
                    if(zone!=null){
                        (activity as? MainActivity)?.replaceFragment(
                                MainFragment.newInstance (PAGE_TICKETS_PARKING,zone),"parkingFragment")
                    }
                    else{
                        (activity as? MainActivity)?.replaceFragment(
                                MainFragment.newInstance (PAGE_TICKETS_PARKING,null,null,null),"parkingFragment")
                    }
                }
            }
            // Runs after every branch, including a host that is not a MainActivity, so buy always
            // closes the dialog.
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title:String,body:String) =
                TicketExpireDialogFragment().apply {
                    // These "title" and "body" keys must match the ones onCreate reads.
                    arguments = Bundle().apply {
                        putString("title", title)
                        putString("body", body)

                    }
                }
    }
}
