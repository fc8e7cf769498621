/*
 * Lists public transport tickets as rows, each showing a prefixed ticket name and the ticket
 * amount. A null list counts as empty: getItemCount returns 0, so nothing is bound, and
 * onBindViewHolder checks again before it reads by position.
 */
package quavebex.sk.smartcity.module.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Ticket

class FreeTicketsAdapter(private val mhdTickets:ArrayList<Ticket>?)
    : RecyclerView.Adapter<FreeTicketsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_mhd, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (!mhdTickets.isNullOrEmpty()) {
            mhdTickets.size
        } else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!mhdTickets.isNullOrEmpty()) {
            val ticket = mhdTickets[position]
            // The name gets a fixed "DPMK " prefix, so a ticket named "Month" shows as "DPMK
            // Month". The amount is shown through its default toString.
            holder.nameTextView.text = "DPMK "+ticket.name
            holder.valueTextView.text = ticket.amount.toString()
        }
    }

    class ViewHolder(val item: View): RecyclerView.ViewHolder(item) {
        val nameTextView: TextView = item.findViewById(R.id.nameTextView)
        val valueTextView: TextView = item.findViewById(R.id.valueTextView)
    }
}
