/*
 * Renders a stop's timetable as one row per hour. When symbol codes exist, these are followed by a
 * header and one legend row per code. Row kinds are chosen only by arithmetic on the hour count,
 * and getItemCount leaves out the header and legend when there are no codes. Each hour row holds
 * its own horizontal list of minutes, built by a TimetableMinutesAdapter that also receives the
 * codes.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.TimetableCode
import quavebex.sk.smartcity.module.publictransport.model.TimetableTime

import java.util.ArrayList

private const val VIEW_TYPE_ITEM = 0
private const val VIEW_TYPE_SYMBOL_HEADER = 1
private const val VIEW_TYPE_SYMBOL_ITEM = 2

class TimetableAdapter(
    val fragment: Fragment,
    val times: TimetableTime,
    val codes: ArrayList<TimetableCode>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_SYMBOL_HEADER -> {
                val view = inflater.inflate(R.layout.item_public_transport_timetable_symbol_header, parent, false)
                holder = SymbolHeaderViewHolder(view)
            }
            VIEW_TYPE_SYMBOL_ITEM -> {
                val view = inflater.inflate(R.layout.item_public_transport_timetable_symbol_item, parent, false)
                holder = SymbolItemViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_public_transport_timetable_times, parent, false)
                holder = ItemViewHolder(view)
            }
        }
        return holder
    }

    // Hour rows come first, then a symbol header and the symbol legend rows
    override fun getItemViewType(position: Int): Int {
        return when {
            // With 3 hours and 2 codes the count is 6: positions 0 to 2 are hours, 3 is the
            // header, and 4 and 5 are legend rows.
            position < times.hours.size -> VIEW_TYPE_ITEM
            position == times.hours.size -> VIEW_TYPE_SYMBOL_HEADER
            else -> VIEW_TYPE_SYMBOL_ITEM
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the header row; without codes neither the header nor the legend is
        // counted, so only hour positions are ever requested.
        return if (codes.isEmpty()) {
            times.hours.size
        } else {
            times.hours.size + codes.size + 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val item = times.hours[position]
            holder.hourTextView.text = item.hour
            // A new layout manager and nested adapter are set on every bind, so a recycled row
            // never keeps the minutes of the hour it showed before.
            holder.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), RecyclerView.HORIZONTAL, false)
            holder.recyclerView.adapter = TimetableMinutesAdapter(fragment, item.times, codes)
        } else if (holder is SymbolHeaderViewHolder) {
            holder.textView.setText(R.string.stop_timetable_symbols_public_transport)
        } else if (holder is SymbolItemViewHolder) {
            // Subtracting the hour count and the header maps position 4 with 3 hours to codes[0].
            val item = codes[position - times.hours.size - 1]
            holder.isoTextView.text = item.isoCode
            holder.symbolTextView.text = item.description
        }
    }

    /**
     * Hour row: an hour label beside a nested list of that hour's minute entries.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val hourTextView: TextView = itemView.findViewById(R.id.hourTextView)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
    }

    class SymbolHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    class SymbolItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val isoTextView: TextView = itemView.findViewById(R.id.isoTextView)
        val symbolTextView: TextView = itemView.findViewById(R.id.symbolTextView)
    }
}
