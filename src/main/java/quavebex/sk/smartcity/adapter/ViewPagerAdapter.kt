/*
 * Builds one page per visible category for a classic ViewPager, each page an image of the
 * category's front icon, white when enabled and gray otherwise. Taps on the image are forwarded by
 * page position to the owning fragment, which must implement OnAdapterInteractionListener. Each
 * page is an inflated view added to and removed from the container directly, and that view also
 * serves as the page's key object.
 */
package quavebex.sk.smartcity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.util.VehicleIconUtil

class ViewPagerAdapter(
        val fragment: Fragment,
        val categories: Categories
) : PagerAdapter() {
    private var callback: OnAdapterInteractionListener? = null

    interface OnAdapterInteractionListener {
        fun onClick(position: Int)
    }

    init {
        this.callback = fragment as OnAdapterInteractionListener
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = LayoutInflater.from(fragment.context).inflate(R.layout.item_category_2, container, false) as ViewGroup
        val bikeImageView = layout.findViewById<ImageView>(R.id.bikeImageView)
        val category = categories.visibleCategories[position]
        // A disable value of 0 means enabled; any other value picks the gray icon.
        if (category.disable == 0) {
            bikeImageView.setImageResource(VehicleIconUtil.getWhiteFrontIcon(category.idString))
        } else {
            bikeImageView.setImageResource(VehicleIconUtil.getGrayFrontIcon(category.idString))
        }
        bikeImageView.setOnClickListener { callback!!.onClick(position) }
        container.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so an equality check against
        // that view identifies the page.
        return view == obj
    }

    override fun getCount(): Int {
        return categories.getVisibleCount()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
