/*
 * Hosts the dashboard screen: a RecyclerView fed by DashboardAdapter, plus a button that opens the
 * QR scanner when an access token is stored and the login screen otherwise. Categories come from
 * the fragment arguments or, when absent, through setCategories with a SettingsResponse after
 * Networking.getSettings is started. The account reaches setAccount, which adds the transport,
 * parking and phone verification fragments. Active rides and loans are read from the CheckFragment
 * tagged checkNotification and merged into ridesLoans; while any are active, a main-thread handler
 * refreshes the nested list every 450 ms until onPause. dashboardList and ridesLoans are shared
 * with the adapters by reference, so each change is followed by a notifyDataSetChanged.
 */
package quavebex.sk.smartcity.module.dashboard.fragment

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.ParkingFragment
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.model.DeviceBrands
import quavebex.sk.smartcity.model.SettingsResponse
import quavebex.sk.smartcity.module.account.model.Account
import quavebex.sk.smartcity.module.account.model.AccountResponse
import quavebex.sk.smartcity.module.dashboard.adapter.CategoryAdapter
import quavebex.sk.smartcity.module.dashboard.adapter.DashboardAdapter
import quavebex.sk.smartcity.module.dashboard.model.Item
import quavebex.sk.smartcity.module.dashboard.model.ItemCategories
import quavebex.sk.smartcity.module.dashboard.model.ItemRidesAndLoans
import quavebex.sk.smartcity.module.dashboard.model.Loan
import quavebex.sk.smartcity.module.dashboard.model.Ride
import quavebex.sk.smartcity.module.dashboard.model.RideLoan
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.powerbank.model.LoanActive
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

private const val ARG_BRANDS = "brands"
private const val ARG_CATEGORIES = "categories"

private const val PERMISSIONS_REQUEST_POST_NOTIFICATION = 105

class DashboardFragment : Fragment(), CategoryAdapter.OnCategoryClickListener {
    private lateinit var sharedPreferences: SharedPreferences
    private var categories: Categories? = null
    /**
     * Device brands from the arguments. When present, downloadBrands prefetches their asset images
     * through Glide.
     */
    var brands: ArrayList<DeviceBrands>? = null
    /**
     * createdAt collects every asset's createdAt string on each downloadBrands call, duplicates
     * included. createdAtSet holds the distinct values and is written under CREATED_AT the first
     * time it is filled.
     */
    var createdAt: ArrayList<String>? = ArrayList()
    var createdAtSet: HashSet<String>? = HashSet()
    private var account: Account? = null
    lateinit var scanButton: Button
    /**
     * Set only when a CheckFragment is found under the tag checkNotification.
     * setActiveRidesAndLoans returns at once while this is null.
     */
    var checkFragment: CheckFragment? = null
    private lateinit var recyclerView: RecyclerView
    private var dashboardAdapter: DashboardAdapter? = null
    /**
     * The same list instance DashboardAdapter reads. It is changed in place and the adapter is
     * notified afterwards.
     */
    private val dashboardList: ArrayList<Item> = ArrayList()
    /**
     * Rides and loans merged by id across refreshes. The same instance is handed to
     * ActiveRentalsAdapter, so in-place updates here are what keep the nested list current.
     */
    private val ridesLoans = ArrayList<RideLoan>()
    private var accessToken: String? = null

    /**
     * Bound to the main looper so the periodic refresh calls notifyDataSetChanged on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the keys written by newInstance. The brands-only factory leaves categories null,
        // which makes onViewCreated request settings.
        arguments?.let {
            categories = it.getParcelable("categories")
            brands = it.getParcelableArrayList("brands")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException.
        val parentActivity = activity as MainActivity
        parentActivity.supportActionBar?.title = getString(R.string.app_title_global)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).supportActionBar?.show()
        // The access token read here decides the button mode: a non-empty token gives the scan
        // action, and null or empty gives login.
        sharedPreferences = requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences",
            Context.MODE_PRIVATE
        )
        accessToken = sharedPreferences.getString("accessToken", "")
        recyclerView = view.findViewById(R.id.recyclerView)
        scanButton = view.findViewById(R.id.scanButton)
        recyclerView.layoutManager = LinearLayoutManager(context)
        scanButton.visibility = View.VISIBLE
        if (!accessToken.isNullOrEmpty()) {
            setScanClickListener()
        } else {
            setLoginClickListener()
        }
        // With categories from the arguments, the list is built now. Otherwise a progress layout
        // is shown and settings are requested.
        if (categories != null) {
            (activity as MainActivity).let {
                val checkFragmentObject = it.supportFragmentManager.findFragmentByTag("checkNotification")
                if (checkFragmentObject != null) {
                    // checkFragment is taken only if it is already added. setActiveRidesAndLoans
                    // still runs whenever the tag is found, and it returns early if checkFragment
                    // stayed null.
                    if (checkFragmentObject.isAdded) {
                        checkFragment = checkFragmentObject as CheckFragment
                    }
                    setActiveRidesAndLoans()
                }
            }

            // Prevents a second categories item when the view is recreated while this fragment
            // instance, and so dashboardList, survives.
            if (dashboardList.none { it.type == 0 }) {
                dashboardList.add(ItemCategories(0, categories!!))
            }
            // A new adapter is made for each view, so its activeRentalsAdapter starts null and the
            // rentals list gets a fresh inner adapter on its first bind.
            dashboardAdapter = DashboardAdapter(checkFragment, this, dashboardList)
            recyclerView.adapter = dashboardAdapter
            if (!accessToken.isNullOrEmpty()) {
                setScanClickListener()
            } else {
                setLoginClickListener()
            }
        } else {
            (activity as? MainActivity)?.setProgressLayout(true, null)
            Networking.getSettings(activity as MainActivity)
        }
        // account stays null until setAccount has run, so the account is requested in
        // lifecycleScope. A later view of the same instance reuses the stored account instead.
        if (!accessToken.isNullOrEmpty()) {
            if (account == null) {
                lifecycleScope.launch {
                    Networking.getAccount(this@DashboardFragment)
                }
            } else {
                // Only a requirements list containing phone adds PhoneVerificationFragment to
                // verifyNumberContentLayout. While it is there, onCategoryClick does nothing.
                if (!account?.requirements.isNullOrEmpty()) {
                    if (account!!.requirements!!.contains("phone")) {
                        val fragmentPhone = PhoneVerificationFragment.newInstance()
                        childFragmentManager.beginTransaction().add(
                            R.id.verifyNumberContentLayout,
                            fragmentPhone
                        ).addToBackStack("phone_verification_fragment").commit()
                    }
                }

                // This runs when the account was already loaded before this view was created. The
                // transport and parking fragments are added by tag with the launch intent's
                // "action" extra, unless the activity already holds them.
                val action: String? = (activity as MainActivity).intent?.getStringExtra("action")
                // Plain commit is used here because this runs in onViewCreated. setAccount may run
                // later, so it uses commitAllowingStateLoss.
                if ((activity as MainActivity).supportFragmentManager.findFragmentByTag("publicTransportFragment") == null) (activity as MainActivity).supportFragmentManager.beginTransaction().let {
                    it.add(
                        PublicTransportFragment.getInstance(action),
                        "publicTransportFragment"
                    ).commit()
                }
                if ((activity as MainActivity).supportFragmentManager.findFragmentByTag("parkingFragment") == null) (activity as MainActivity).supportFragmentManager.beginTransaction().let {
                    it.add(
                        ParkingFragment.getInstance(action),
                        "parkingFragment"
                    ).commit()
                }
            }
        }
        // Image prefetching runs only when brands were passed in the arguments.
        if (brands != null) {
            downloadBrands()
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, which matches the
        // RequiresApi on checkPostNotificationPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPostNotificationPermission()
        }
    }

    /**
     * Clears padding, alignment and the icon because setScanClickListener may already have put a
     * QR icon on the same button.
     */
    private fun setLoginClickListener() {
        scanButton.text = getString(R.string.login_log_in_button_global)
        scanButton.setPadding(0, 0, 0, 0)
        scanButton.textAlignment = View.TEXT_ALIGNMENT_CENTER
        scanButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        scanButton.setOnClickListener {
            (activity as MainActivity).replaceFragment(LoginFragment2.newInstance(), "TAG_LOGIN_FRAGMENT")
        }
    }

    private fun setScanClickListener() {
        scanButton.text = getString(R.string.scan_qr_button_dashboard)
        scanButton.setCompoundDrawablesWithIntrinsicBounds(
            requireContext().resources.getDrawable(R.drawable.ic_qr_scan),
            null,
            null,
            null
        )
        scanButton.setOnClickListener {
            // The CheckFragment is looked up at click time rather than taken from the field. If
            // none exists, the scan screen gets a null location.
            val checkFragment = (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as? CheckFragment
            (activity as MainActivity).replaceFragment(
                ScanFragment.newInstance(checkFragment?.getLocation(), null),
                "scan"
            )
        }
    }

    /**
     * Builds the list from a SettingsResponse. A null response changes nothing and leaves the
     * progress layout shown. The scan button is enabled only when visibleCategories is present,
     * and categories!! throws if the response has no categories.
     */
    fun setCategories(response: SettingsResponse?) {
        response?.let {
            categories = it.categories
            scanButton.isEnabled = categories?.visibleCategories != null

            val checkFragmentObject = (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification")
            if (checkFragmentObject != null) {
                checkFragment = checkFragmentObject as CheckFragment
            }

            // Appended after any rides item already in the list. setActiveRidesAndLoans may then
            // insert the rides item at index 0.
            dashboardList.add(ItemCategories(0, categories!!))

            dashboardAdapter = DashboardAdapter(checkFragment, this, dashboardList)
            recyclerView.adapter = dashboardAdapter
            setActiveRidesAndLoans()
            if (!accessToken.isNullOrEmpty()) {
                setScanClickListener()
            } else {
                setLoginClickListener()
            }
            (activity as? MainActivity)?.setProgressLayout(false, null)
        }
    }

    /**
     * CheckFragment loading is started with this fragment each time the screen resumes, and
     * onPause stops it, so loading runs only while the dashboard is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        val checkFragmentObject = (activity as MainActivity).supportFragmentManager.findFragmentByTag(
            "checkNotification"
        )
        if (checkFragmentObject is CheckFragment) {
            checkFragmentObject.startLoading(this, 3)
        }

        if (!accessToken.isNullOrEmpty()) {
            setScanClickListener()
        } else {
            setLoginClickListener()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels the periodic refresh so it stops reposting while paused. A later
        // setActiveRidesAndLoans call starts it again.
        handler.removeCallbacks(updateRideLoanTime)
        val checkFragmentObject = (activity as MainActivity).supportFragmentManager.findFragmentByTag(
            "checkNotification"
        )
        if (checkFragmentObject is CheckFragment) {
            checkFragmentObject.stopLoading()
        }
    }

    /**
     * Compares the assets' createdAt values with createdAtSet and prefetches images when they
     * differ. createdAt is never cleared, so it grows with each call. createdAtSet is filled and
     * saved only while it is empty, and it is never read back from preferences here. A brand with
     * null assets throws at element.assets!!.
     */
    private fun downloadBrands() {
        for (element in brands!!) { // Iterate through every brand available
            for (asset in element.assets!!) { // Iterate through every brand's image assets
                createdAt!!.add(asset.createdAt.toString()) // Collect created_at dates and add them to a list
            }
        }

        if (createdAtSet.isNullOrEmpty()) {
            for (element in brands!!) { // Iterate through every brand available
                for (asset in element.assets!!) { // Iterate through every brand's image assets
                    createdAtSet!!.add(asset.createdAt.toString()) // Collect created_at dates and add them to a set
                }
            }
            sharedPreferences.edit().putStringSet("CREATED_AT", createdAtSet).apply() // Store set in shared preferences
        }

        if (createdAt != createdAtSet) { // Check differences between the collected dates
            downloadImageTask(brands)
        }
    }

    /**
     * Submits one Glide load per asset path without a view target, so images are only fetched into
     * Glide's caches. Brands with null assets are skipped.
     */
    private fun downloadImageTask(brands: ArrayList<DeviceBrands>?) {

        if (brands != null) {
            for (element in brands) {
                if (element.assets != null) {
                    for (i in element.assets!!) {
                        Glide.with(requireContext())
                            .load(i.path)
                            .submit()
                    }
                }
            }
        }
    }

    /**
     * Stores the account. When present, it adds the transport and parking fragments if the
     * activity lacks them, adds phone verification when required, and restyles the button.
     * commitAllowingStateLoss lets these commits go through even after the activity state was
     * saved, where commit would throw IllegalStateException.
     */
    fun setAccount(response: AccountResponse) {
        account = response.account
        if (account != null) {
            val action: String? = (activity as MainActivity).intent?.getStringExtra("action")
            if ((activity as MainActivity).supportFragmentManager.findFragmentByTag("publicTransportFragment") == null) (activity as MainActivity).supportFragmentManager.beginTransaction().let {
                it.add(
                    PublicTransportFragment.getInstance(action),
                    "publicTransportFragment"
                ).commitAllowingStateLoss()
            }

            if ((activity as MainActivity).supportFragmentManager.findFragmentByTag("parkingFragment") == null) (activity as MainActivity).supportFragmentManager.beginTransaction().let {
                it.add(
                    ParkingFragment.getInstance(action),
                    "parkingFragment"
                ).commitAllowingStateLoss()
            }
            if (!account?.requirements.isNullOrEmpty()) {
                if (account!!.requirements!!.contains("phone")) {
                    val fragmentPhone = PhoneVerificationFragment.newInstance()
                    childFragmentManager.beginTransaction().add(
                        R.id.verifyNumberContentLayout,
                        fragmentPhone
                    ).addToBackStack("phone_verification_fragment").commitAllowingStateLoss()
                }
            }
            if (!accessToken.isNullOrEmpty()) {
                setScanClickListener()
            } else {
                setLoginClickListener()
            }
        }
    }

    /**
     * Re-enables the button, which setCategories disables when settings lack visibleCategories.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scanButton.isEnabled = true
    }

    /**
     * The first factory passes categories so the dashboard builds at once. The second leaves them
     * out, and onViewCreated fetches settings instead.
     */
    companion object {
        @JvmStatic
        fun newInstance(categories: Categories?, brands: ArrayList<DeviceBrands>?) =
            DashboardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("categories", categories)
                    putParcelableArrayList("brands", brands)
                }
            }

        @JvmStatic
        fun newInstance(brands: ArrayList<DeviceBrands>?) =
            DashboardFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("brands", brands)
                }
            }
    }

    /**
     * Ignored while phone verification occupies verifyNumberContentLayout. Otherwise the map for
     * the clicked category replaces contentLayout without a back-stack entry.
     */
    override fun onCategoryClick(categoryIdString: String) {
        if (childFragmentManager.findFragmentById(R.id.verifyNumberContentLayout) != null) {
            return
        }
        (activity as MainActivity).supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
            .replace(R.id.contentLayout, MapFragment.newInstance(categories, categoryIdString, null))
            .commit()
    }

    /**
     * Keeps dashboardList to at most two items: the rides-and-loans item at index 0 when any
     * rental is active, then the categories item. Until checkFragment is set it does nothing,
     * because it reads the active rides and loans lists from it.
     */
    fun setActiveRidesAndLoans() {
        if (checkFragment == null) return
        // Removing before posting keeps at most one refresh pending, so repeated calls do not
        // stack timers.
        handler.removeCallbacks(updateRideLoanTime)
        // The timer runs if either list is non-empty. When both are empty it stays cancelled.
        if (checkFragment!!.getActiveLoansList().isNotEmpty()) {
            handler.post(updateRideLoanTime)
        } else if (checkFragment!!.getActiveRidesList().isNotEmpty()) {
            handler.post(updateRideLoanTime)
        }

        // Rides are merged before loans. Each merge keeps existing entries in their order, so new
        // ones land at the end.
        updateRides(checkFragment!!.getActiveRidesList())
        updateLoans(checkFragment!!.getActiveLoansList())

        // Example: list [categories] with one active ride becomes [rides, categories]. When the
        // ride ends, size 2 drops index 0 back to [categories]. If the list is empty, the rides
        // item is added alone and the categories item is appended after it later.
        if (ridesLoans.isNotEmpty()) {
            if (dashboardList.isEmpty()) {
                dashboardList.add(ItemRidesAndLoans(1, ridesLoans))
            } else if (dashboardList.size == 1) {
                dashboardList.add(0, ItemRidesAndLoans(1, ridesLoans))
            }
        } else {
            if (dashboardList.size == 2) {
                dashboardList.remove(dashboardList[0])
            }
        }
        dashboardAdapter?.notifyDataSetChanged()
    }

    private val updateRideLoanTime: Runnable = Runnable {
        updateRidesLoansAdapters()
    }

    /**
     * Each run notifies only the nested rentals adapter, so its rows redraw without rebinding the
     * dashboard. It then schedules itself 450 ms later, until onPause or setActiveRidesAndLoans
     * removes it.
     */
    private fun updateRidesLoansAdapters() {
        dashboardAdapter?.activeRentalsAdapter?.notifyDataSetChanged()
        handler.removeCallbacks(updateRideLoanTime)
        handler.postDelayed(updateRideLoanTime, 450)

    }

    /**
     * Merges by id in three steps: drop Ride entries whose id is no longer in rides, update
     * matching ones in place with updateRide, and append a new Ride for each unknown id. Example:
     * [Ride 1, Loan 7, Ride 2] with rides [2, 3] gives [Loan 7, Ride 2 updated, Ride 3]. Loan
     * entries are untouched.
     */
    private fun updateRides(rides: ArrayList<RideActive>) {
        if (ridesLoans.isNotEmpty()) {
            ridesLoans.filterIsInstance<Ride>().filter { currentRide ->
                rides.none { it.id == currentRide.ride?.id }
            }.toSet().apply {
                ridesLoans.removeAll(this)
            }

            // Existing rides are updated in place, unknown ones are collected and appended
            rides.filter { updatingRide ->
                val existingRide = ridesLoans.firstOrNull { it is Ride && updatingRide.id == it.ride?.id } as Ride?
                existingRide?.ride?.updateRide(updatingRide)
                // The filter performs the in-place update as a side effect. It keeps only rides
                // without a matching entry, and these are then appended.
                existingRide == null
            }.forEach { ridesLoans.add(Ride(it)) }
        } else {
            rides.forEach { ridesLoans.add(Ride(it)) }
        }
    }

    /**
     * Uses the same merge as updateRides, for Loan entries keyed by loan id. Ride entries are left
     * in place.
     */
    private fun updateLoans(loans: ArrayList<LoanActive>) {
        if (ridesLoans.isNotEmpty()) {
            ridesLoans.filterIsInstance<Loan>().filter {currentLoan ->
                loans.none { it.id == currentLoan.loan?.id }
            }.toSet().apply {
                ridesLoans.removeAll(this)
            }

            // Existing loans are updated in place, unknown ones are collected and appended
            loans.filter { updatingLoan ->
                val existingLoan = ridesLoans.firstOrNull { it is Loan && updatingLoan.id == it.loan?.id } as Loan?
                existingLoan?.loan?.updateLoan(updatingLoan)
                existingLoan == null
            }.forEach { ridesLoans.add(Loan(it)) }
        } else {
            loans.forEach { ridesLoans.add(Loan(it)) }
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it returns false and requests
     * the permission only when no rationale should be shown; when a rationale is due, it neither
     * asks nor explains. Fragment.requestPermissions delivers the answer to
     * onRequestPermissionsResult with request code 105.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun checkPostNotificationPermission(): Boolean {
        val permission = Manifest.permission.POST_NOTIFICATIONS
        return if (ContextCompat.checkSelfPermission(requireContext(), permission)
            != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                // Requesting a permission.
                requestPermissions(arrayOf(permission), 105)
            }
            false
        } else { // "PERMISSION_GRANTED" for Permission Already Granted
            true
        }
    }
}
