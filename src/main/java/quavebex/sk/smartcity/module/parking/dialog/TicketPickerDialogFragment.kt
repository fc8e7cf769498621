/*
 * Shows a title-less dialog whose RecyclerView lists the tickets passed in through arguments, with
 * TicketPickerAdapter binding each row. newInstance stores the list in a Bundle under "tickets",
 * onCreate reads it back and onCreateView builds the list from it. getActiveTickets is a separate
 * filter that callers can apply before newInstance.
 */
package quavebex.sk.smartcity.module.parking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentPublicTransportTicketPickerDialogBinding
import quavebex.sk.smartcity.module.parking.adapter.TicketPickerAdapter
import quavebex.sk.smartcity.module.parking.model.Ticket

/**
 * Lists parking tickets for the scanner; a tap goes through TicketPickerAdapter to ScanFragment.
 */
class TicketPickerDialogFragment : DialogFragment() {

    /**
     * Null until onCreate runs, and stays null if the arguments hold no list under "tickets".
     */
    private var tickets: ArrayList<Ticket>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tickets = it.getParcelableArrayList("tickets")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Removes the dialog's title bar; requestFeature only takes effect before the window gets
        // its content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = FragmentPublicTransportTicketPickerDialogBinding.inflate(inflater, container, false)
        binding.titleTextView.setText(R.string.layout_choose_ticket)
        binding.ticketsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A null list shows as an empty picker.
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
         * The tickets that can still be ordered, in their order: a fixed_time_range ticket always,
         * any other while remainingCount is above 0 (the buy dialog refuses the rest). Null gives
         * an empty list.
         */
        @JvmStatic
        fun getActiveTickets(tickets: ArrayList<Ticket>?): ArrayList<Ticket> {
            val activeTickets = arrayListOf<Ticket>()
            tickets?.forEach {
                // Example: a fixed_time_range ticket with remainingCount 0 is kept, a ticket of
                // another type with remainingCount 0 is dropped, and one with remainingCount 1 is
                // kept.
                if (it.type == "fixed_time_range" || it.remainingCount > 0) {
                    activeTickets.add(it)
                }
            }
            return activeTickets
        }
    }
}
