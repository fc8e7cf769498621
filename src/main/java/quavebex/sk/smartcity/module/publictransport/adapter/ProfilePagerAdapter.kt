/*
 * Pages through profiles with ViewPager2 and creates one ProfilePageFragment per profile.
 * getItemId is not overridden, so pages are keyed by their position in the list.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.smartcity.module.publictransport.fragment.ProfilePageFragment
import quavebex.sk.smartcity.module.publictransport.model.Profile

import java.util.ArrayList

class ProfilePagerAdapter(
    fragment: Fragment,
    val profiles: ArrayList<Profile>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = profiles.size

    override fun createFragment(position: Int): Fragment {
        val profile = profiles[position]
        return ProfilePageFragment.newInstance(profile)
    }
}
