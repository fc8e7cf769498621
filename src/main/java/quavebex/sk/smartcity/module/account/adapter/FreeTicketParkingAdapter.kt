/*
 * Lists parking tickets as rows, each showing a prefixed ticket name and the ticket amount. A null
 * list is treated like an empty one: getItemCount reports 0, so RecyclerView has no rows to bind,
 * and onBindViewHolder repeats the check before it indexes the list.
 */
package quavebex.sk.smartcity.module.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Ticket

class FreeTicketParkingAdapter(private val parkingTickets:ArrayList<Ticket>?)
    : RecyclerView.Adapter<FreeTicketParkingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_parking, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (!parkingTickets.isNullOrEmpty()) {
            parkingTickets.size
        } else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!parkingTickets.isNullOrEmpty()) {
            val item = parkingTickets[position]
            // The name gets a fixed "EEI " prefix, so a ticket named "Day" shows as "EEI Day". The
            // amount uses its default toString.
            holder.nameTextView.text = "EEI "+item.name
            holder.valueTextView.text = item.amount.toString()
        }
    }

    class ViewHolder(val item: View): RecyclerView.ViewHolder(item) {
        val nameTextView: TextView = item.findViewById(R.id.nameTextView)
        val valueTextView: TextView = item.findViewById(R.id.valueTextView)
    }
}
