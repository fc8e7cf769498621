/*
 * Shows a list of name and value pairs, with one row per Item and no click handling.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Item

/**
 * Keeps the list it is given, not a copy, so the caller must notify the adapter after changing it.
 */
class ProfileAdapter(private val items: ArrayList<Item>) : RecyclerView.Adapter<ProfileAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_public_transport_profile, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.nameTextView.text = item.name
        // Both texts are set on every bind, because a recycled row would otherwise keep the
        // previous item's values.
        holder.valueTextView.text = item.value
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val valueTextView: TextView = itemView.findViewById(R.id.valueTextView)
    }
}
