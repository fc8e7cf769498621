/*
 * Warns about a ticket that is expiring. newInstance puts the title and body into the arguments,
 * and onCreate reads them back for onCreateView to show. Buy leads to the tickets page. If the
 * activity's content area already holds MainFragment, that fragment changes its page through
 * onItemClick. Otherwise the content area is replaced by a new MainFragment opened at
 * PAGE_TICKETS. Both buttons close the dialog.
 */
package quavebex.sk.smartcity.module.publictransport.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentPublicTransportTicketExpireDialogBinding
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.fragment.PAGE_TICKETS
import quavebex.sk.smartcity.module.publictransport.fragment.TicketListFragment

/**
 * Warns that a public transport ticket expires soon or has expired. Buy opens the public transport
 * ticket list, Cancel only dismisses.
 */
class TicketExpireDialogFragment : DialogFragment() {

    private var title: String? = null
    private var body: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, title and body stay null, and the text views show empty text.
        arguments?.let {
            title = it.getString("title")
            body = it.getString("body")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = FragmentPublicTransportTicketExpireDialogBinding.inflate(inflater, container, false)
        binding.titleTextView.text = title
        binding.messageTextView.text = body
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.buyButton.setOnClickListener {
            // This cast returns null instead of throwing. With a null activity, contentFragment is
            // also null, the else branch's ?. call does nothing, and only dismiss runs.
            val mainActivity = activity as? MainActivity
            // This looks in the activity's contentLayout. The check below uses the same id inside
            // MainFragment's child manager to find its current page.
            val contentFragment = mainActivity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (contentFragment is MainFragment) {
                // Switches to the ticket list only when it is not already shown.
                if (contentFragment.childFragmentManager.findFragmentById(R.id.contentLayout) !is TicketListFragment) {
                    // onItemClick takes a Long, so the page constant is converted first.
                    contentFragment.onItemClick(PAGE_TICKETS.toLong())
                }
            } else {
                // The new MainFragment opens at PAGE_TICKETS, is given null as its second
                // argument, and is tagged "publicTransportMainFragment".
                mainActivity?.replaceFragment(MainFragment.newInstance(PAGE_TICKETS, null), "publicTransportMainFragment")
            }
            // The dialog closes after either branch, even when no navigation happened.
            dismiss()
        }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, body: String) =
            TicketExpireDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("body", body)
                }
            }
    }
}
