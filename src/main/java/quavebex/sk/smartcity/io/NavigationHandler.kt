/*
 * Routes navigation drawer selections in MainActivity to the matching content fragment.
 * handleItemSelected checks the item, closes the drawer and reads the fragment shown in
 * contentLayout. For each known menu id it removes a MapFragment stored under the
 * "HISTORY_FRAGMENT" tag, shows the target fragment unless that type is already on screen, and
 * resets the bottom-sheet flag on the MapViewModel. Map pops the whole back stack instead of
 * adding a fragment, and logout starts Networking.logout in the activity's lifecycle scope. The
 * Boolean result is true for handled ids and false otherwise.
 */
package quavebex.sk.smartcity.io

import android.util.Log
import android.view.MenuItem

import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.ipsetup.IPSetupFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.RidesFragment
import quavebex.sk.smartcity.module.settings.SettingsFragment
import quavebex.sk.smartcity.module.voucher.fragment.VoucherFragment
import quavebex.sk.smartcity.module.webview.WebViewItemsFragment
import quavebex.sk.smartcity.networking.Networking

import kotlinx.coroutines.launch
import quavebex.sk.smartcity.module.account.fragment.GROUP_USER

class NavigationHandler {

    companion object {
        /**
         * When both itemId and url are non-null, a WebViewItemsFragment for url and name is shown
         * first. item.itemId is then still matched by the when below, so a web entry whose menu id
         * equals one of the cases also runs that case.
         */
        fun handleItemSelected(
            activity: MainActivity,
            item: MenuItem,
            itemId: Int?,
            url: String?,
            name: String?,
            viewModel: MapViewModel
        ): Boolean {
            item.isChecked = true
            activity.drawerLayout.closeDrawers()
            // This is null when contentLayout holds no fragment; the safe calls below then leave
            // fragmentHistory null, so no branch removes anything.
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)

            // The lookup goes through the parent manager of the current fragment, so a non-null
            // result implies fragment is non-null. That is what keeps the fragment!! in every
            // branch from throwing.
            val fragmentHistory = fragment?.parentFragmentManager?.findFragmentByTag("HISTORY_FRAGMENT")

            if (itemId != null && url != null) {
                activity.replaceFragment(WebViewItemsFragment.newInstance(url, name), "webView")
                // Unchecking undoes the isChecked set at the top, so the web entry does not stay
                // highlighted in the drawer.
                item.isChecked = false
            }

            return when (item.itemId) {

                R.id.nav_rides -> {
                    // Every handled branch starts with this same removal. commit() is
                    // asynchronous, so the removal is only queued, ahead of the replacement
                    // requested next.
                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    // The type check keeps a second RidesFragment from being stacked when rides is
                    // already shown; each other destination is guarded the same way with its own
                    // type.
                    if (fragment !is RidesFragment)
                    activity.replaceFragment(RidesFragment.newInstance(), "rides")

                    // Every handled branch passes false here, so after any drawer navigation the
                    // view model's bottom sheet is marked as not created.
                    viewModel.updateBottomSheetCreated(false)
                    true
                }

                R.id.nav_map -> {

                    fragmentHistory?.let { Log.d("PARENT", it.toString()) }
                    fragment?.let { Log.d("PARENT", it.toString()) }

                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE. With a null name it pops
                    // every back-stack entry instead of adding a new fragment.
                    activity.supportFragmentManager.popBackStack(null, 1)
                    viewModel.updateBottomSheetCreated(false)
                    true
                }

                R.id.nav_ip_setup -> {

                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    if (fragment !is IPSetupFragment)
                        // Unlike the other destinations, this fragment gets a null tag, so it
                        // cannot be found again by tag.
                        activity.replaceFragment(IPSetupFragment.newInstance(), null)

                    viewModel.updateBottomSheetCreated(false)

                    true
                }

                R.id.nav_account -> {
                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    if (fragment !is MainFragment)
                        activity.replaceFragment(
                            MainFragment.newInstance(GROUP_USER, activity.categories),
                            "account"
                        )

                    viewModel.updateBottomSheetCreated(false)

                    true
                }

                R.id.nav_credit -> {

                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    if (fragment !is CreditTabFragment)
                        activity.replaceFragment(
                            CreditTabFragment.newInstance(
                                activity.creditRequirements?.getList()
                            ),
                            "creditMain"
                        )

                    viewModel.updateBottomSheetCreated(false)

                    true
                }

                R.id.nav_voucher -> {

                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    if (fragment !is VoucherFragment)
                        activity.replaceFragment(
                            VoucherFragment.newInstance(),
                            "voucher"
                        )

                    viewModel.updateBottomSheetCreated(false)

                    true
                }


                R.id.nav_price_packages -> {

                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    // The name is fully qualified because the account module's MainFragment is
                    // already imported under the same simple name.
                    if (fragment !is quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment)
                        activity.replaceFragment(
                            quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment.newInstance(),
                            "pricePackageMain"
                        )

                    viewModel.updateBottomSheetCreated(false)

                    true
                }

                R.id.nav_loans -> {
                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    if (fragment !is HistoryPagerFragment)
                        // The pager opens at index 0.
                        activity.replaceFragment(
                            HistoryPagerFragment.newInstance(0),
                            "historyPager"
                        )

                    viewModel.updateBottomSheetCreated(false)

                    true
                }
                R.id.nav_settings -> {

                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    if (fragment !is SettingsFragment)
                        activity.replaceFragment(
                            SettingsFragment.newInstance(),
                            "settings"
                        )

                    viewModel.updateBottomSheetCreated(false)

                    true
                }

                R.id.nav_logout -> {
                    if (fragmentHistory is MapFragment) {
                        fragment!!.parentFragmentManager
                            .beginTransaction()
                            .remove(fragmentHistory)
                            .commit()
                    }

                    // Logout runs as a coroutine bound to the activity's lifecycle. The method
                    // returns true at once, before logout finishes, and no fragment is replaced in
                    // this branch.
                    activity.lifecycleScope.launch {
                        Networking.logout(activity, null)
                    }

                    viewModel.updateBottomSheetCreated(false)

                    true
                }
                else -> {
                    // Unknown ids return false, including web entries that match no case, even
                    // though their web fragment was already shown above.
                    false
                }
            }
        }
    }
}
