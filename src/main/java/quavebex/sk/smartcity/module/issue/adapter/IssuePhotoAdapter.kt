/*
 * Shows Photo items as images. Items with a null getPhotoUriG get a centred add-photo placeholder,
 * and the rest are loaded with Glide and cropped. A tap sends the position to the hosting
 * fragment. A long press on any row except position 0 is also sent, and the adapter then announces
 * that row's removal.
 */
package quavebex.sk.smartcity.module.issue.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Photo
import com.bumptech.glide.Glide

class IssuePhotoAdapter(val fragment: Fragment, private val items: ArrayList<Photo>) : RecyclerView.Adapter<IssuePhotoAdapter.ViewHolder>() {

    /**
     * Throws ClassCastException at construction if the fragment does not implement
     * OnClickListener.
     */
    private val fragmentCallback: OnClickListener = fragment as OnClickListener

    interface OnClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_issue_image, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (items[position].getPhotoUriG() == null) {
            holder.imageView.setImageResource(R.drawable.ic_add_a_photo)
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        } else {
            // context!! throws if the fragment is detached when the row binds.
            Glide.with(fragment.context!!).load(items[position].getPhotoUriG()).into(holder.imageView)
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        }
        holder.item.setOnClickListener {
            fragmentCallback.onItemClick(position)
        }
        holder.item.setOnLongClickListener {
            // Position 0 can't be long-pressed away; returning false leaves the long press
            // unconsumed.
            if (position != 0) {
                fragmentCallback.onItemLongClick(position)
                notifyItemRemoved(position)
                // itemCount is read after the callback. For example, with 5 items, a long press at
                // 2 that removes one rebinds from 2 with count 4, so the former row 3 now reports
                // 2.
                notifyItemRangeChanged(position, itemCount)
                true
            } else {
                false
            }
        }
    }
}
