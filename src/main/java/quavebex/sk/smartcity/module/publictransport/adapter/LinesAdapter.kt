/*
 * Shows the lines of a timetable as selectable chips, with one highlighted at a time. The selected
 * position is kept in select, which starts at the first line. A tap moves the highlight by
 * rebinding the old and the new row. It then tells the host fragment which position was chosen, so
 * the host must implement OnItemClickListener.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.Timetable

class LinesAdapter(
    val fragment: Fragment,
    val timetable: Timetable
) : RecyclerView.Adapter<LinesAdapter.ViewHolder>() {
    var select = 0
    private var callback: OnItemClickListener

    init {
        callback = fragment as OnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_public_transport_lines, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = timetable.lines.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var name = timetable.lines[position].name

        // For each of the line's codes, appends the isoCode of every timetable code whose idString
        // matches it. For example, a line named 5 with code a, where code a has isoCode X, is
        // shown as 5X.
        timetable.lines[position].codes.forEach { code ->
            for (i in 0 until timetable.codes.size) {
                if (code == timetable.codes[i].idString) {
                    name += timetable.codes[i].isoCode
                }
            }
        }

        holder.nameTextView.text = name


        if (select == position) {
            holder.nameTextView.background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.bg_rectangle_gray_900_stroke_primary_corner_12)
        } else {
            holder.nameTextView.background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.bg_rectangle_gray_700_corner_12)
        }

        holder.item.setOnClickListener {
            // Both rows are rebound so that the old highlight clears. Tapping the row that is
            // already selected still notifies the host.
            val preSelect = select
            select = position
            notifyItemChanged(preSelect)
            notifyItemChanged(select)
            callback.onItemClick(position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
