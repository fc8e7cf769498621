/*
 * Pages through the user's price packages, making one PackageDetailFragment per package with
 * FragmentStateAdapter. Binding reuses an existing page fragment by asking it to refresh instead
 * of rebuilding it.
 */
package quavebex.sk.smartcity.module.account.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

import quavebex.sk.smartcity.module.account.fragment.PackageDetailFragment
import quavebex.sk.smartcity.module.account.model.UserPricePackage

class PackagePagerAdapter(
    fragment: Fragment,
    val packages: List<UserPricePackage>
) : FragmentStateAdapter(fragment) {
    private val fragmentManager = fragment.childFragmentManager

    override fun getItemCount() = packages.size

    override fun createFragment(position: Int): Fragment {
        return PackageDetailFragment.newInstance(packages[position])
    }

    /**
     * The "f" plus item id tag matches the tag FragmentStateAdapter gives the fragments it adds.
     * When a page's fragment already exists, it refreshes through updateData. Only a missing
     * fragment falls through to the default binding that creates one.
     */
    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: List<Any>) {
        val fragment = fragmentManager.findFragmentByTag("f${holder.itemId}")
        if (fragment != null) {
            if (fragment is PackageDetailFragment) {
                fragment.updateData()
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
