/*
 * Lists price-package categories, one row per PricePackageCategory. Each row shows a dark-gray
 * icon chosen from the category's device type, the available and total time formatted by
 * TimeUtils.getTimeString7, and a progress bar. The bar's max is the total time and its progress
 * is the available time. The categories list is a public var, so the adapter shows whatever list
 * it holds at bind time.
 */
package quavebex.sk.smartcity.module.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.PricePackageCategory
import quavebex.sk.smartcity.util.TimeUtils
import quavebex.sk.smartcity.util.VehicleIconUtil

import java.util.ArrayList

class PackageCategoryAdapter(
    val context: Context,
    var categories: ArrayList<PricePackageCategory>
) : RecyclerView.Adapter<PackageCategoryAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val availableTextView: TextView = itemView.findViewById(R.id.availableTextView)
        val totalTextView: TextView = itemView.findViewById(R.id.totalTextView)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_package_category_limit, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.imageView.setImageResource(
            VehicleIconUtil.getDarkGrayIcon(category.deviceType.id)
        )

        // Both branches set the same two texts and differ only in the bar. With a nonzero total,
        // the bar fills by the share still available. For example, a total of 3600 and 1800
        // available gives max 3600 and progress 1800, a half-filled bar. Both longs are cut to Int
        // for the bar and the formatter.
        if (category.totalTime != 0L) {
            holder.availableTextView.text = TimeUtils.getTimeString7(context, category.availableTime.toInt())
            holder.totalTextView.text = TimeUtils.getTimeString7(context, category.totalTime.toInt())
            holder.progressBar.max = category.totalTime.toInt()
            holder.progressBar.progress = category.availableTime.toInt()
        } else {
            holder.availableTextView.text = TimeUtils.getTimeString7(context, category.availableTime.toInt())
            holder.totalTextView.text = TimeUtils.getTimeString7(context, category.totalTime.toInt())
            holder.progressBar.max = 1
            holder.progressBar.progress = 1
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
