/*
 * Renders the dashboard's visible categories as tiles, each with a name and icon chosen by the
 * category's idString. The disabled icon variant is used whenever disable isn't 0. When a
 * CheckFragment is supplied, a badge label shows the number of active power-bank loans, or "1" on
 * the tile matching the active ride's vehicle type. Clicks are forwarded to the host fragment
 * through OnCategoryClickListener, and only enabled categories react.
 */
package quavebex.sk.smartcity.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.model.Category

class CategoryAdapter(
        private val checkFragment: CheckFragment?,
        private val fragment: Fragment,
        private val categories: Categories
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    private var callback: OnCategoryClickListener

    init {
        // The host fragment must implement OnCategoryClickListener, or construction fails with
        // ClassCastException.
        callback = fragment as OnCategoryClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dashboard_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Must agree with visibleCategories' size, which onBindViewHolder indexes, or binding
        // throws IndexOutOfBoundsException.
        return categories.getVisibleCount()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val item: View
        val imageView: ImageView
        val nameTextView: TextView
        val label: TextView

        init {

            this.item = itemView

            imageView = itemView.findViewById(R.id.imageView)
            nameTextView = itemView.findViewById(R.id.nameTextView)
            label = itemView.findViewById(R.id.text)

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category: Category = categories.visibleCategories[position]

        // Without a CheckFragment the label's visibility isn't set, so a recycled row keeps
        // whatever state it last had.
        if (checkFragment != null) {
            // Example: two active loans show "2" on the power-bank tile; zero hides the badge but
            // keeps its space.
            if (category.idString == "powerbank") {
                if (checkFragment.getActiveLoansCount() > 0) {
                    holder.label.visibility = View.VISIBLE
                    holder.label.text = checkFragment.getActiveLoansCount().toString()
                } else {
                    holder.label.visibility = View.INVISIBLE
                }
            } else if (checkFragment.getActiveRidesCount() > 0) {
                // The safe calls yield null when there is no ride check or any link in the chain
                // is missing.
                if (category.idString == checkFragment.getActiveRideCheck()?.vehicle?.deviceType?.idString) {
                    holder.label.visibility = View.VISIBLE
                    holder.label.text = "1"
                } else {
                    holder.label.visibility = View.INVISIBLE
                }
            } else {
                holder.label.visibility = View.INVISIBLE
            }
        }

        // Each known idString maps to its own string and icon pair.
        when (category.idString) {
            "electro_bike" -> {
                holder.nameTextView.setText(R.string.category_electric_dashboard)
                // 0 means enabled; any other value selects the disabled drawable.
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_electric_bike_black)
                else
                    holder.imageView.setImageResource(R.drawable.ic_electric_bike_disable)
            }
            "bicycle" -> {
                holder.nameTextView.setText(R.string.category_bicycle_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_bike_white_front)
                else
                    holder.imageView.setImageResource(R.drawable.ic_bike_disable)
            }
            "canoe" -> {
                holder.nameTextView.setText(R.string.category_canoe_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_canoe_black)
                else
                    holder.imageView.setImageResource(R.drawable.ic_canoe_disable)
            }
            "powerbank" -> {
                holder.nameTextView.setText(R.string.category_power_bank_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_powerbank_white)
                else
                    holder.imageView.setImageResource(R.drawable.ic_powerbank_disable)
            }
            "bicycle_mountain_electric" -> {
                holder.nameTextView.setText(R.string.category_mountain_electric_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_testico)
                else
                    holder.imageView.setImageResource(R.drawable.ic_ico_mtb_disable)
            }
            "scooter_cux" -> {
                holder.nameTextView.setText(R.string.category_cux_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_motorbike_white)
                else
                    holder.imageView.setImageResource(R.drawable.ic_motorbike_disable)
            }
            "scooter" -> {
                holder.nameTextView.setText(R.string.category_scooter_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_scooter_white_front)
                else
                    holder.imageView.setImageResource(R.drawable.ic_scooter_white_front)
            }
            "bicycle_electric" -> {
                holder.nameTextView.setText(R.string.category_bicycle_electric_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_ebike_white)
                else
                    holder.imageView.setImageResource(R.drawable.ic_ebike_disable)
            }
            "public_transport" -> {
                holder.nameTextView.setText(R.string.category_public_transport_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_public_transport_white)
                else
                    holder.imageView.setImageResource(R.drawable.ic_public_transport_disable)
            }
            "public_parking" -> {
                holder.nameTextView.setText(R.string.category_parking_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_parking_eei_icon)
                else
                    holder.imageView.setImageResource(R.drawable.ic_parking_eei_icon_white)
            }
            else -> {
                holder.nameTextView.setText(R.string.category_bicycle_dashboard)
                if (category.disable == 0)
                    holder.imageView.setImageResource(R.drawable.ic_bike_black)
                else
                    holder.imageView.setImageResource(R.drawable.ic_bike_disable)
            }
        }

        holder.item.setOnClickListener {
            // Disabled tiles still receive clicks but forward nothing.
            if (category.disable == 0) {
                callback.onCategoryClick(category.idString)
            }
        }
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(categoryIdString: String)
    }
}
