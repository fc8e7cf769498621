/*
 * Shows one row per entry in times, with its minute text and a string built from that entry's
 * codes. The codes list serves only as a lookup table: onBindViewHolder matches each code id on
 * the minute against the idString of every entry in codes and joins the matching isoCode values
 * into the row's second text.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.TimetableCode
import quavebex.sk.smartcity.module.publictransport.model.TimetableMinute

internal class TimetableMinutesAdapter(val fragment: Fragment,
                                       val times: ArrayList<TimetableMinute>,
                                       val codes: ArrayList<TimetableCode>) :
        RecyclerView.Adapter<TimetableMinutesAdapter.ViewHolder>() {

    internal class ViewHolder(val item: View) : RecyclerView.ViewHolder(item) {

        val minuteTextView: TextView = item.findViewById(R.id.minuteTextView)
        val codesTextView: TextView = item.findViewById(R.id.codesTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_public_transport_timetable_time, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count follows times alone, and codes never adds rows.
        return times.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val timetableMinute = times[position]

        // Each code id scans the whole codes list. Every match is appended with no separator, so
        // duplicate idStrings append twice and unmatched ids add nothing. For example, ids
        // ["a","b"] with "a"→"X" and "b"→"Y" give "XY", and no matches leave the text empty.
        var code = ""
        for(timetableCode in timetableMinute.codes){

            for(i in 0 until codes.size){

                if(timetableCode == codes[i].idString){

                    code += codes[i].isoCode
                }
            }
        }

        holder.minuteTextView.text = timetableMinute.minute
        holder.codesTextView.text = code
    }
}
