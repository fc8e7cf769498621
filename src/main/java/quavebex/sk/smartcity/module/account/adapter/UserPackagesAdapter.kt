/*
 * Lists a user's price packages in a RecyclerView, each row showing the package name and its
 * validity range as two day.month.year dates. An entry whose id is -2 is shown as a progress row,
 * and binding that row asks the hosting fragment, through OnLoadListener, to load more packages.
 * The fragment is used only as that listener.
 */
package quavebex.sk.smartcity.module.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.UserPricePackage

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

private const val PATTERN_DATE_OUTPUT = "dd.MM.yyyy"

private const val VIEW_TYPE_ITEM = 0
private const val VIEW_TYPE_PROGRESS = 1

class UserPackagesAdapter(
    parentFragment: Fragment?,
    private val packages: ArrayList<UserPricePackage>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set once in init. Construction fails if the fragment is null or does not implement
     * OnLoadListener, because the cast targets a non-null type.
     */
    private var loadListener: OnLoadListener

    init {
        loadListener = parentFragment as OnLoadListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == VIEW_TYPE_PROGRESS) {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_user_package, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun getItemCount() = packages.size

    /**
     * An id of -2 marks the loading placeholder. Such an entry maps to item_progress and a
     * ProgressViewHolder, while every other id gets an item_user_package row.
     */
    override fun getItemViewType(position: Int) =
        if (packages[position].id == -2L) VIEW_TYPE_PROGRESS else VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The entry is read before the holder type is checked, so it is fetched for the
        // placeholder too.
        val userPricePackage = packages[position]

        if (holder is ItemViewHolder) {
            holder.nameTextView.text = userPricePackage.pricePackage?.name
            val sdf = SimpleDateFormat(PATTERN_DATE_OUTPUT, Locale.ENGLISH)
            // Both ends use dd.MM.yyyy and are joined by " - ", giving text such as "01.02.2021 -
            // 28.02.2021".
            val validText = "${sdf.format(userPricePackage.from)} - ${sdf.format(userPricePackage.to)}"
            holder.validTextView.text = validText
        } else if (holder is ProgressViewHolder) {
            // Binding the placeholder, which happens as it scrolls into view, is what asks the
            // fragment for the next packages.
            loadListener.loadPackages()
        }
    }

    /**
     * Each !! lookup throws when the holder is created if item_user_package lacks that id.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)!!
        val validTextView = itemView.findViewById<TextView>(R.id.validTextView)!!
        val priceTextView = itemView.findViewById<TextView>(R.id.priceTextView)!!
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
    }

    interface OnLoadListener {
        fun loadPackages()
    }
}
