/*
 * Lets the user pick a ticket from a dialog without a title bar. newInstance parcels the tickets
 * into the arguments, onCreate reads them back, and onCreateView shows them in a vertical
 * RecyclerView through TicketPickerAdapter. The dialog gives the adapter the full list, disabled
 * tickets included. getActiveTickets is a separate static helper that filters on enable, and the
 * dialog never calls it.
 */
package quavebex.sk.smartcity.module.publictransport.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentPublicTransportTicketPickerDialogBinding
import quavebex.sk.smartcity.module.publictransport.adapter.TicketPickerAdapter
import quavebex.sk.smartcity.module.publictransport.model.Ticket

/**
 * Lists the operator's tickets for the scanner, disabled ones greyed out. A tap on an enabled
 * ticket goes through TicketPickerAdapter to ScanFragment, which dismisses the dialog.
 */
class TicketPickerDialogFragment : DialogFragment() {

    private var tickets: ArrayList<Ticket>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Ticket must be Parcelable for this round trip through the Bundle to work.
            tickets = it.getParcelableArrayList("tickets")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = FragmentPublicTransportTicketPickerDialogBinding.inflate(inflater, container, false)
        binding.titleTextView.setText(R.string.layout_choose_ticket)
        binding.ticketsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets this dialog along with the list. Missing arguments give it an empty
        // list instead of null.
        binding.ticketsRecyclerView.adapter = TicketPickerAdapter(this, tickets ?: arrayListOf())
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(tickets: ArrayList<Ticket>) =
            TicketPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("tickets", tickets)
                }
            }

        /**
         * The enabled tickets, in their order; null gives an empty list.
         */
        @JvmStatic
        fun getActiveTickets(tickets: ArrayList<Ticket>?): ArrayList<Ticket> {
            // The result is always a new list, and the input list is not changed. For example, [A
            // enabled, B disabled, C enabled] gives [A, C].
            val activeTickets = arrayListOf<Ticket>()
            tickets?.forEach {
                if (it.enable) {
                    activeTickets.add(it)
                }
            }
            return activeTickets
        }
    }
}
