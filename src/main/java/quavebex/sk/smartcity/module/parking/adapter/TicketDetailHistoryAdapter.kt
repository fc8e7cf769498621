/*
 * Shows a ticket's detail history as a RecyclerView list of name/value rows. Each Item in the
 * supplied list becomes one inflated row, and its two text views take the item's name and value.
 * The adapter reads the caller's list directly, so changes to that list show only after the
 * adapter is notified.
 */
package quavebex.sk.smartcity.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Item

class TicketDetailHistoryAdapter(private val items: ArrayList<Item>): RecyclerView.Adapter<TicketDetailHistoryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_parking_ticket_detail_history, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder){
            nameTextView.text = item.name
            valueTextView.text = item.value
        }
    }

    /**
     * Looks up both text views once per inflated row, so each bind only has to set text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val valueTextView: TextView = itemView.findViewById(R.id.valueTextView)

    }
}
