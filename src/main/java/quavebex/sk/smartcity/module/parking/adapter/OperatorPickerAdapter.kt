/*
 * Lists operator names in the same row layout as the city picker and reports the position of a
 * tapped row to the parent of the given fragment. That parent is cast to PreparingTicketFragment
 * at construction, so it must be one.
 */
package quavebex.sk.smartcity.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.publictransport.model.Vendor

class OperatorPickerAdapter(private val fragment: Fragment, val operators: ArrayList<Vendor>) : RecyclerView.Adapter<OperatorPickerAdapter.ViewHolder>() {

    /**
     * A missing parent, or a parent of another type, throws here before any row is shown.
     */
    private var callback: OnItemClickListener? = fragment.parentFragment!! as PreparingTicketFragment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_public_transport_ticket_picker, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return operators.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val operator = operators[position]
        val value = operator.name

        holder.nameTextView.text = value
        holder.item.setOnClickListener {

            // This passes the position, so the receiver has to read the same operators list.
            callback?.onItemOperatorClick(position)
        }
    }

    interface OnItemClickListener {
        fun onItemOperatorClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }
}
