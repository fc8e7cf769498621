/*
 * Shows the list from PhotoActions.newInstance as icon-and-title rows in a RecyclerView and
 * reports taps back to the owning fragment by row position. The fragment must be attached to a
 * context and implement OnItemClickListener when the adapter is built, because the constructor
 * reads its context and casts it.
 */
package quavebex.sk.smartcity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.PhotoActions
import quavebex.sk.smartcity.model.PhotoAction

class PhotoActionAdapter(parentFragment: Fragment) : RecyclerView.Adapter<PhotoActionAdapter.ViewHolder>() {
    private val photoActions: ArrayList<PhotoAction>
    private var callback: OnItemClickListener? = null

    init {
        this.photoActions = PhotoActions.newInstance(parentFragment.context!!)
        // A fragment that does not implement OnItemClickListener makes this cast throw
        // ClassCastException.
        this.callback = parentFragment as OnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_action, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.photoActions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val photoAction = this.photoActions[position]
        holder.titleTextView.text = photoAction.title
        holder.iconImageView.setImageResource(photoAction.image)
        // The position captured at bind time goes to the listener unchanged; the list is never
        // modified after construction, so it keeps pointing at the same entry.
        holder.item.setOnClickListener { this.callback?.onItemClick(position) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)!!
        val iconImageView = itemView.findViewById<ImageView>(R.id.iconImageView)!!
    }
}
