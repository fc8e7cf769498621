/*
 * Shows a list of VehiclePart rows, each with its name and a check icon chosen by the part's
 * checked flag. A tapped row's position is passed to the IssuePartsFragment through
 * OnClickListener. The adapter never changes `checked`, so an icon changes only after the list is
 * updated and the row is rebound.
 */
package quavebex.sk.smartcity.module.issue.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.VehiclePart
import quavebex.sk.smartcity.module.issue.fragment.IssuePartsFragment

class IssuePartAdapter(fragment: IssuePartsFragment, private val parts: ArrayList<VehiclePart>) : RecyclerView.Adapter<IssuePartAdapter.ViewHolder>() {

    /**
     * Compiles only because the constructor's fragment type is an OnClickListener, so no runtime
     * cast is needed.
     */
    private val fragmentCallback: OnClickListener = fragment

    interface OnClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val checkImageView: ImageView = itemView.findViewById(R.id.checkImageView)
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_issue_part, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return parts.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = parts[position]
        holder.textView.setText(item.name)

        if (item.checked) {
            holder.checkImageView.setImageResource(R.drawable.ic_check_circle_select)
        } else {
            holder.checkImageView.setImageResource(R.drawable.ic_check_circle)
        }

        holder.item.setOnClickListener {
            // The position is captured at bind time, so rows moved by inserts or removals report
            // their old index until they are rebound.
            fragmentCallback.onItemClick(position)
        }

    }
}
