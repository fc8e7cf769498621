/*
 * Host activity whose screens are fragments swapped into contentLayout; it routes drawer items,
 * list clicks, notification extras and back presses to the matching fragment. Start-up registers
 * receivers, builds the drawer and the support-call strip, and requests settings. When
 * successGetSettings receives the response, it fills the drawer, translations, categories and
 * dashboard. Server data such as categories, brands, menu items and the account is kept in public
 * fields that fragments and helpers read back. onBackPressed unwinds nested child fragments before
 * the activity back stack, and relies on back-stack names given by showDevice and replaceFragment.
 */
package quavebex.sk.smartcity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.LongSparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.dialog.NotificationDialog
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.io.NavigationHandler
import quavebex.sk.smartcity.io.model.ItemMenu
import quavebex.sk.smartcity.model.DeviceBrands
import quavebex.sk.smartcity.model.SettingsResponse
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.account.data.CreditRequirements
import quavebex.sk.smartcity.module.account.fragment.TransactionDetailFragment
import quavebex.sk.smartcity.module.account.model.Account
import quavebex.sk.smartcity.module.account.model.AccountResponse
import quavebex.sk.smartcity.module.account.model.Document
import quavebex.sk.smartcity.module.account.model.Price
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.canoe.fragment.SailActiveFragment
import quavebex.sk.smartcity.module.canoe.fragment.SailFragment
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.dashboard.adapter.ActiveRentalsAdapter
import quavebex.sk.smartcity.module.dashboard.adapter.CategoryAdapter
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.module.ipsetup.IPSetupFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueCUXFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueFragmentCompose
import quavebex.sk.smartcity.module.issue.fragment.IssuePartsFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.parking.fragment.HistoryParkingFragment
import quavebex.sk.smartcity.module.parking.fragment.ProfileFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketListFragment
import quavebex.sk.smartcity.module.parking.fragment.VehiclesGarageFragment
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.powerbank.model.LoanActive
import quavebex.sk.smartcity.module.powerbank.model.LoanHistory
import quavebex.sk.smartcity.module.pricepackage.fragment.PackageFragment
import quavebex.sk.smartcity.module.publictransport.fragment.HistoryFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.fragment.StopFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketDetailHistoryFragment
import quavebex.sk.smartcity.module.publictransport.fragment.VehicleFragment
import quavebex.sk.smartcity.module.registraton2.fragment.PhoneVerificationRegistrationFragment
import quavebex.sk.smartcity.module.ride.adapter.RideListAdapter
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopMotorbikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopPapersFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopPhotoFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopScooterFragment
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.module.settings.SettingsFragment
import quavebex.sk.smartcity.module.vendingmachine.fragment.PurchaseCompleteFragment
import quavebex.sk.smartcity.module.voucher.fragment.VoucherFragment
import quavebex.sk.smartcity.module.webview.WebViewItemsFragment
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.receiver.NetworkReceiver
import quavebex.sk.smartcity.util.BitmapUtils
import quavebex.sk.smartcity.util.CacheUtils
import quavebex.sk.smartcity.util.KeyboardUtils
import quavebex.sk.smartcity.util.Utils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import quavebex.sk.smartcity.module.publictransport.fragment.PAGE_TICKETS
import quavebex.sk.smartcity.module.account.fragment.GROUP_CREDIT
import quavebex.sk.smartcity.module.publictransport.fragment.PAGE_ACTIVE_TICKETS
import quavebex.sk.smartcity.module.parking.fragment.PAGE_ACTIVE_TICKETS_PARKING
import quavebex.sk.smartcity.module.parking.fragment.PAGE_TICKETS_PARKING
import quavebex.sk.smartcity.module.parking.fragment.PAGE_SCANNER_PARKING

/**
 * Request code passed to requestPermissions for CALL_PHONE and matched again in
 * onRequestPermissionsResult. The three CHECK_ values below are the possible results of
 * checkCallPermission.
 */
private const val PERMISSIONS_REQUEST_CALL_PHONE = 101
private const val CHECK_CALL_PERMISSION_REJECTED = 0
private const val CHECK_CALL_PERMISSION_GRANTED = 1
private const val CHECK_CALL_PERMISSION_REQUESTED = 2

/**
 * Tag of the CheckFragment that onCreate adds with no container; setScanClickListener finds it by
 * the same literal to get a location for the scanner.
 */
const val TAG_CHECK_NOTIFICATION_FRAGMENT = "checkNotification"

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    RideListAdapter.ClickListener,
    ActiveRentalsAdapter.ClickListener,
    LoginFragment2.OnClickListener, CategoryAdapter.OnCategoryClickListener {
    private var accessToken: String? = null
    private lateinit var toggle: ActionBarDrawerToggle
    var creditRequirements: CreditRequirements? = null
    var token: String? = null
    /**
     * Category id strings the account may use; isCategoryActive also requires every document of
     * the category to be consented.
     */
    var activeCategories: ArrayList<String>? = null
    var documents: ArrayList<Document>? = null
    var prices: LongSparseArray<Price>? = null
    /**
     * Assigned in this class only by successGetSettings; until then it is null and is passed as-is
     * to the DashboardFragment and MapFragment factories.
     */
    var categories: Categories? = null
    var categoryIdString: String? = null
    var brands: ArrayList<DeviceBrands>? = null
    /**
     * Drawer entries from the server; each item's index serves as its menu item id, as its order,
     * and as the key for onNavigationItemSelected and for removing items.
     */
    var menuItems: ArrayList<ItemMenu>? = null
    /**
     * createdAt gathers every brand asset's createdAt string on each setMyBrands call.
     * createdAtSet is filled only while it is empty and is written to "CREATED_AT"; the
     * bitmap-cache extension compares against and clears it.
     */
    var createdAt: ArrayList<String> = ArrayList()
    var createdAtSet: HashSet<String> = HashSet()
    /**
     * Used by the setBitmaps extension to look up and write cached pictures by name.
     */
    val cache = CacheUtils()
    val bitmapUtils = BitmapUtils()
    var account: Account? = null
    var photoPath: String? = null
    /**
     * Translation map from the latest settings response, merged into currentStringsMap by
     * setTranslations.
     */
    var transition: HashMap<String, String>? = null
    private var appCompatDelegate: AppCompatDelegate? = null
    private var currentLocale: Locale? = null
    lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var navigationScanButton: Button
    private lateinit var navFooterLayout: RelativeLayout
    private lateinit var navigationDividerView: View
    private lateinit var ccLayout: LinearLayout
    private var translationsReady = false
    private lateinit var versionTextView: TextView
    private var versionName: String? = null
    lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    /**
     * Activity-scoped view model that is also passed to NavigationHandler. menuItemChangedState
     * re-checks the map entry, and bottomSheetCreated tells onBackPressed whether a sheet is open.
     */
    private val viewModel: MapViewModel by viewModels()
    private var translationsInProgress = true
    private lateinit var progressLayout: ConstraintLayout
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives connectivity broadcasts
     * for the activity's whole lifetime.
     */
    private val receiver: NetworkReceiver = NetworkReceiver(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        Log.d("MainActivity", "onCreate")
        registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        val sp = getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val locale = sp.getString("selectedLanguage", "def")
        if (locale == "def") {
        }

        drawerLayout = findViewById(R.id.drawerLayout)
        navigationView = findViewById(R.id.navigationView)
        ccLayout = findViewById(R.id.ccLayout)
        navFooterLayout = findViewById(R.id.navFooterLayout)
        navigationDividerView = findViewById(R.id.navigationDividerView)
        navigationScanButton = findViewById(R.id.navigationScanButton)
        progressLayout = findViewById(R.id.progressLayout)

        // A true value re-checks the map entry in the drawer; false or null leaves the current
        // selection as it is.
        viewModel.menuItemChangedState.observe(this, {
            if (it == true) {
                navigationView.setCheckedItem(R.id.nav_map)
            }
        })
        // This is the activity's own preference file, separate from
        // "sk.quavebex.smartcity.preferences"; the editor field and the "CREATED_AT" set are written
        // here, not to the shared file.
        sharedPreferences = getPreferences(Context.MODE_PRIVATE)

        // Resets TAG_ACTIVATION_CATEGORY to false in the activity's own file on each creation;
        // commit writes it synchronously before the rest of start-up.
        editor = sharedPreferences.edit()
        editor.putBoolean("TAG_ACTIVATION_CATEGORY", false)
        editor.commit()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The toggle ties the toolbar's home button to the drawer, and syncState makes the
        // indicator match whether the drawer is currently open.
        toggle = DrawerToggle(this, toolbar, drawerLayout)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        navigationView.setNavigationItemSelectedListener(this)

        navigationView.setCheckedItem(R.id.nav_map)

        val sharedPreferences: SharedPreferences =
            getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        // An empty or missing support number hides the call strip.
        val helpPhoneNumber: String? = sharedPreferences.getString("supportPhone", null)
        if (helpPhoneNumber == null || helpPhoneNumber == "") {
            hideCCLayout()
        }
        ccLayout.setOnClickListener(View.OnClickListener {
            // Read at the tap: on a first start the settings store the number only after onCreate.
            val number = "tel:" + sharedPreferences.getString("supportPhone", null)
            if (hasTelephony()) {
                // REQUESTED does nothing here; the call or the dialer starts from
                // onRequestPermissionsResult once the user answers the prompt.
                val callPermission = checkCallPermission()
                if (callPermission == CHECK_CALL_PERMISSION_REJECTED) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(number)
                    startActivity(intent)
                } else if (callPermission == CHECK_CALL_PERMISSION_GRANTED) {
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse(number)
                    startActivity(intent)
                }
            } else {
                Toast.makeText(this@MainActivity, R.string.toast_no_telephony_navigation_menu,
                    Toast.LENGTH_SHORT).show()
            }
        })
        // Header view 0 is the drawer header. Its version text gets the package versionName, and
        // successGetSettings may later append the server branch to it.
        versionTextView = navigationView.getHeaderView(0).findViewById(R.id.versionTextView)

        try {
            val pInfo = this.packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            versionTextView.text = version
            versionName = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Both outcomes of login() end in a settings request; the response then shapes the drawer
        // and the dashboard.
        login()
        //intent z notifikacie
        val title = intent.getStringExtra("notification_title")
        val body = intent.getStringExtra("notification_body")
        val action = intent.getStringExtra("action")
        // With no action, nothing is placed in contentLayout here, and successGetSettings puts the
        // dashboard in later.
        if (action != null) {
            when (action) {
                "buyTicket" -> {
                    // The dashboard goes in without a back-stack entry, then the ticket page is
                    // pushed on top with a named entry, so back from the tickets pops to the
                    // dashboard.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.contentLayout, DashboardFragment.newInstance(categories, null))
                        .commit()
                    replaceFragment(MainFragment.newInstance(PAGE_TICKETS, null), "publicTransportMainFragment")
                    if (title != null && body != null) showMessage(title, body)
                }
                "buyTicketParking" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.contentLayout, DashboardFragment.newInstance(categories, null))
                        .commit()
                    if (title != null && body != null) showMessage(title, body)
                }
                else -> {
                    // Any other action opens the "bicycle" map and shows the message when both
                    // title and body are present; otherwise only the dashboard is shown, with no
                    // message.
                    if (title != null && body != null) {
                        onCategoryClick("bicycle")
                        showMessage(title, body)
                    } else {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.contentLayout, DashboardFragment.newInstance(categories, null))
                            .commit()
                    }
                }
            }
        }

        // The token arrives asynchronously; on failure it is logged and the token field keeps its
        // previous value. A token that differs from "deviceToken" in the shared file is sent with
        // putSettings in a coroutine bound to this activity's lifecycle. Example: a stored ""
        // (never saved) compared with any new token differs, so the token is sent.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FirebaseService", "Fetching FCM registration token failed",
                    task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            token = task.result
            if (token != null) {
                val sp = getSharedPreferences("sk.quavebex.smartcity.preferences", MODE_PRIVATE)
                val oldToken = sp.getString("deviceToken", "")
                if (oldToken != token) {
                    lifecycleScope.launch {
                        this@MainActivity.putSettings()
                    }
                }
            }
        })
        // Adds the headless CheckFragment on each creation, under the tag the scan button looks
        // up.
        supportFragmentManager.beginTransaction()
            .add(CheckFragment.getInstance(), "checkNotification").commit()
    }

    /**
     * Turns the drawer button into the logged-in scan button, with the icon on the left and
     * asymmetric padding. A click opens ScanFragment with the CheckFragment's location, or null
     * when that fragment is absent, then closes the drawer and re-checks the map entry.
     * successGetSettings calls this when an access token is stored; setLoginClickListener is the
     * logged-out counterpart.
     */
    private fun setScanClickListener() {
        val activity: MainActivity = this
        navigationScanButton.text = getString(R.string.scan_qr_button_navigation_menu)
        navigationScanButton.setPadding(50, 0, 75, 0)
        navigationScanButton.setCompoundDrawablesWithIntrinsicBounds(applicationContext.resources.getDrawable(
            R.drawable.ic_qr_scan), null, null, null)
        navigationScanButton.setOnClickListener(View.OnClickListener {
            val fragment = activity.supportFragmentManager.findFragmentByTag("checkNotification")
            val isCheckFragment = fragment is CheckFragment
            val location = if (isCheckFragment) (fragment as CheckFragment?)?.getLocation() else null
            activity.replaceFragment(ScanFragment.newInstance(location, null), "scan")
            activity.drawerLayout.closeDrawer(GravityCompat.START)
            activity.navigationView.setCheckedItem(R.id.nav_map)
        })
    }

    /**
     * Logged-out form of the same button: centered text, no icon or padding, and a click that
     * closes the drawers and pushes LoginFragment2 under TAG_LOGIN_FRAGMENT.
     */
    private fun setLoginClickListener() {
        val activity: MainActivity = this
        navigationScanButton.text = getString(R.string.login_log_in_button_global)
        navigationScanButton.setPadding(0, 0, 0, 0)
        navigationScanButton.textAlignment = View.TEXT_ALIGNMENT_CENTER
        navigationScanButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        navigationScanButton.setOnClickListener(View.OnClickListener {
            activity.drawerLayout.closeDrawers()
            activity.replaceFragment(LoginFragment2.newInstance(), "TAG_LOGIN_FRAGMENT")
        })
    }

    /**
     * Requests settings whether or not a token is stored. An empty or missing token calls
     * getSettings directly; a stored one goes through successLogin, which makes the same call.
     */
    private fun login() {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val responseToken = sharedPreferences.getString("accessToken", "")
        if (null == responseToken || "" == responseToken) {
            Networking.getSettings(this, false, false)
        } else successLogin()
    }

    /**
     * Remembers the chosen category and replaces the content with its map without a back-stack
     * entry, so back from that map is handled by the MapFragment branch of onBackPressed.
     */
    override fun onCategoryClick(categoryIdString: String) {
        this.categoryIdString = categoryIdString
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
            .replace(R.id.contentLayout,
                MapFragment.newInstance(categories, categoryIdString, null)).commit()
    }

    /**
     * Looks up the overlay views on each call. A null text keeps whatever text was shown before,
     * and hiding ignores the text.
     */
    fun setProgressLayout(show: Boolean, text: String?) {
        val progressLayout: ConstraintLayout = this.findViewById(R.id.progressLayout)
        val progressTextView: TextView = this.findViewById(R.id.progressTextView)
        if (show) {
            progressLayout.visibility = View.VISIBLE
            if (text != null) {
                progressTextView.text = text
            }
        } else {
            progressLayout.visibility = View.GONE
        }
    }

    /**
     * Adds each server item with its index as the menu id. An index of 0, or one beyond the
     * current menu size, keeps that index as its order; any other index gets order index minus 1.
     * Example: with 9 items already in the menu, index 4 gets order 3 and index 12 gets order 12.
     * Icons load asynchronously and are set on the item by the inner targets.
     */
    fun setItemsToMenu() {
        if (menuItems == null || menuItems?.isEmpty() == true) return
        for (menu in menuItems!!) {
            if (menu.index == 0 || menu.index > navigationView.menu.size()) {
                navigationView.menu.add(Menu.NONE, menu.index, menu.index, menu.name)
                val menuItem = navigationView.menu.findItem(menu.index)
                Glide.with(this).asBitmap().load(menu.icon).into(MenuIconTargetDefault(
                    menuItem,
                    this))
            } else {
                navigationView.menu.add(Menu.NONE, menu.index, menu.index - 1, menu.name)
                val menuItem = navigationView.menu.findItem(menu.index)
                Glide.with(this).asBitmap().load(menu.icon).into(MenuIconTarget(menuItem, this))
            }
        }
    }

    /**
     * Runs Utils.setBitmapsInBackground on the Default dispatcher inside lifecycleScope, whose
     * scope is cancelled when the activity is destroyed.
     */
    fun setBitmaps(bitmaps: HashMap<String, Bitmap?>?) {
        lifecycleScope.launch {
            launch(Dispatchers.Default) {
                Utils.setBitmapsInBackground(this@MainActivity, bitmaps)
            }
        }
    }

    /**
     * Local broadcasts on "QuavebexCityBikeData" reach mMessageReceiver only between onStart and
     * onStop, and LocalBroadcastManager does not hold them for a receiver that is not registered.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mMessageReceiver, IntentFilter("QuavebexCityBikeData"))
    }

    override fun onResume() {
        super.onResume()
        val now = Date()
        val nowTime = now.time
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        // lastGetSettings defaults to 0, so a run with no stored timestamp fetches at once; this
        // class does not write the timestamp itself.
        val lastGetSettings = sharedPreferences.getLong("lastGetSettings", 0)
        // refresh settings at most every 12 hours
        if (nowTime - lastGetSettings > 43200000) {
            Networking.getSettings(this)
        }
    }

    /**
     * A true "data" flag marks a command, which goes to handleData when both target and action are
     * present. False, or a missing flag, marks a message, which is shown as a dialog when both
     * title and body are present. Only a null intent or null extras skips both paths.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val isAction = intent?.extras?.getBoolean("data", false)
            // Get extra data included in the Intent
            if (isAction != null) {
                if (isAction) {
                    val action = intent.extras?.getString("action", null)
                    val target = intent.extras?.getString("target", null)
                    if (action != null && target != null) handleData(target, action)
                } else {
                    val title = intent.extras?.getString("title", null)
                    val body = intent.extras?.getString("body", null)
                    if (title != null && body != null) showMessage(title, body)
                }
            }
        }

    }


    fun showMessage(title: String, body: String) {
        NotificationDialog(this, title, body).show()
    }

    /**
     * Only target "account" with action "update" has an effect: the account is reloaded in a
     * lifecycle-bound coroutine. Any other pair is ignored.
     */
    fun handleData(target: String, action: String) {
        if (target == "account" && action == "update") {
            lifecycleScope.launch {
                Networking.getAccount(this@MainActivity)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    /**
     * Checks run in a fixed order and the first match returns. An open drawer closes. MapFragment
     * closes its panel or sheet, or finishes. Web views step back through their history. Drawer
     * screens clear the whole back stack. Some branches only tidy up and fall through:
     * IssueFragment, IssueCUXFragment, MainFragment2, and ActiveScooterRideFragment with no zone
     * overlay. Anything unmatched ends in super.onBackPressed, which pops the activity back stack.
     */
    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.contentLayout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        // A public-transport stop or vehicle panel is removed first and the map padding reset.
        // Otherwise an open bottom sheet is removed; for sheets other than IssueFragmentCompose
        // the view-model flag is also cleared and the map refreshed through onResume. With
        // neither, the activity finishes.
        if (fragment is MapFragment) {
            val sheet = fragment.childFragmentManager.findFragmentById(R.id.bottom_sheet)
            val publicTransportFragment =
                fragment.childFragmentManager.findFragmentById(R.id.publicTransportContentLayout)
            if (publicTransportFragment is StopFragment || publicTransportFragment is VehicleFragment) {
                fragment.childFragmentManager.beginTransaction().remove(publicTransportFragment)
                    .commit()
                fragment.setMapPadding()
            } else {
                // bottomSheetCreated must also be true; a sheet fragment that is still attached
                // while the flag is false does not stop the activity from finishing.
                if (sheet != null && viewModel.bottomSheetCreated.value == true) {
                    if (sheet is IssueFragmentCompose) {
                        fragment.childFragmentManager.beginTransaction().remove(sheet).commit()
                    } else {
                        fragment.childFragmentManager.beginTransaction().remove(sheet).commit()
                        viewModel.updateBottomSheetCreated(false)
                        fragment.onResume()
                        fragment.setMapPadding()
                    }
                } else {
                    finish()
                }
            }
            return
        }
        // Back first walks the web view's own history; only when that history is exhausted does
        // the arrow revert to the drawer icon and super pop the entry.
        if (fragment is WebViewItemsFragment) {
            if (fragment.webView!!.canGoBack()) {
                if (fragment.webView!!.canGoBack()) {
                    fragment.webView!!.goBack()
                } else {
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    navigationView.setCheckedItem(R.id.nav_map)
                }
                return
            }
            setBackButtonInActionBar(false)
            super.onBackPressed()
            return
        }
        if (fragment is ScanFragment) {
            fragment.hideFlash()
            supportFragmentManager.popBackStack()
            return
        }
        // Top-level drawer screens: back clears every entry, which returns to the content that was
        // placed without a back-stack entry, and re-checks map in the drawer.
        if (fragment is VoucherFragment || fragment is IPSetupFragment || fragment is SettingsFragment || fragment is HistoryPagerFragment || fragment is CreditTabFragment || fragment is ScanFragment || fragment is SailActiveFragment || fragment is SailFragment) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            navigationView.setCheckedItem(R.id.nav_map)
            return
        }
        // A transaction detail inside the account screen pops only the child stack and restores
        // the account title; any other child leaves the account screen completely.
        if (fragment is quavebex.sk.smartcity.module.account.fragment.MainFragment) {
            val fr = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (fr is TransactionDetailFragment) {
                fragment.childFragmentManager.popBackStack()
                supportActionBar?.title = getString(R.string.app_title_my_account)
            } else {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                navigationView.setCheckedItem(R.id.nav_map)
            }
            return
        }
        // For IssueFragment and IssueCUXFragment, an open parts picker closes by itself. Otherwise
        // their bitmaps are recycled and the press goes on to the drawer-icon reset and
        // super.onBackPressed.
        if (fragment is IssueFragment) {
            val childFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (childFragment is IssuePartsFragment) {
                fragment.removeFragment()
                return
            } else {
                fragment.recycleBitmaps()
            }
        }
        if (fragment is IssueCUXFragment) {
            val childFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (childFragment is IssuePartsFragment) {
                fragment.removeFragment()
                return
            } else {
                fragment.recycleBitmaps()
            }
        }
        if (fragment is quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment) {
            val childFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (childFragment is PackageFragment) {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                navigationView.setCheckedItem(R.id.nav_map)
            } else {
                fragment.childFragmentManager.popBackStack()
            }
            return
        }
        // Zone info and then zones are dismissed, one per press. After that, if the entry below
        // carries one of the listed detail or unlock names, such as those showDevice gives, the
        // whole stack is cleared instead of returning to that screen. Otherwise the press falls
        // through to super.
        if (fragment is ActiveScooterRideFragment) {
            if (fragment.isZoneInfo) {
                fragment.isZoneInfo = false
                fragment.hideZonesInfo()
                return
            }
            if (fragment.isZone) {
                fragment.hideZones()
                return
            }
            // This is the entry just below the current one. With 3 entries it is index 1; with
            // fewer than 2 entries the index is negative and the lookup is skipped.
            val previousEntryIndex = supportFragmentManager.backStackEntryCount - 2
            if (previousEntryIndex >= 0) {
                when (supportFragmentManager.getBackStackEntryAt(previousEntryIndex).name) {
                    "scooterUnlock", "mtbDetail", "bicycle", "bicycleUnlock", "rideActiveMtb" -> {
                        supportFragmentManager.popBackStack(null,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        navigationView.setCheckedItem(R.id.nav_map)
                        return
                    }
                }
            }
        }
        // Ride-stop screens: a papers or photo child is removed with an animation, one per press,
        // before the stop screen itself is left.
        if (fragment is RideStopMotorbikeFragment) {
            val fr = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (fr is RideStopPapersFragment || fr is RideStopPhotoFragment) {
                fragment.childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim).remove(fr!!).commit()
                return
            }
        }
        if (fragment is RideStopScooterFragment) {
            val fr = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (fr is RideStopPhotoFragment) {
                fragment.childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim).remove(fr).commit()
                return
            }
        }
        // A nested RideStopMotorbikeFragment child is removed the same way.
        if (fragment is RideStopMotorbikeFragment) {
            val fr = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (fr is RideStopMotorbikeFragment) {
                fragment.childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim).remove(fr).commit()
                return
            }
        }
        // Files held by this screen are deleted, then the press continues down the chain.
        if (fragment is MainFragment2) {
            fragment.deleteAllFiles()
        }
        if (fragment is PurchaseCompleteFragment) {
            supportFragmentManager.popBackStack()
            return
        }
        // Public transport: history goes back to the active-tickets page instead of leaving, and a
        // ticket detail pops the child stack; other pages fall through.
        if (fragment is MainFragment) {
            val fr = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (fr is HistoryFragment) {
                fragment.onItemClick(PAGE_ACTIVE_TICKETS.toLong())
                return
            } else if (fr is TicketDetailHistoryFragment) {
                fragment.childFragmentManager.popBackStack()
                return
            }
        }
        // Parking sub-pages map to a fixed page: history to active tickets, ticket list to the
        // tickets page, profile to the scanner page. A ticket detail pops the child stack. The
        // vehicle garage is handled further down, after the drawer icon has been reset.
        if (fragment is quavebex.sk.smartcity.module.parking.fragment.MainFragment) {
            val fr = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (fr is HistoryParkingFragment) {
                fragment.onItemClick(PAGE_ACTIVE_TICKETS_PARKING.toLong())
                return
            } else if (fr is quavebex.sk.smartcity.module.parking.fragment.TicketDetailHistoryFragment) {
                fragment.childFragmentManager.popBackStack()
                return
            } else if (fr is TicketListFragment) {
                fragment.onItemClick(PAGE_TICKETS_PARKING.toLong())
                return
            } else if (fr is ProfileFragment) {
                fragment.onItemClick(PAGE_SCANNER_PARKING.toLong())
                return
            }
        }
        // Back on the dashboard finishes the activity instead of popping any entry underneath it.
        if (fragment is DashboardFragment) {
            finish()
            return
        }
        // A back arrow set by setBackButtonInActionBar(true) reverts to the drawer icon, and the
        // drawer unlocks, before the screen is left.
        if (!toggle.isDrawerIndicatorEnabled) {
            setBackButtonInActionBar(false)
        }
        // From the vehicle garage, back goes to the parking profile page.
        if (fragment is quavebex.sk.smartcity.module.parking.fragment.MainFragment) {
            val fr = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            if (fr is VehiclesGarageFragment) {
                fragment.onItemClick(quavebex.sk.smartcity.module.parking.fragment.PAGE_PROFILE.toLong())
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Empties the bundle after super has filled it, so a recreated activity receives no saved
     * fragment or view state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /**
     * Pushes the fragment under a back-stack entry named tag, a name onBackPressed reads for ride
     * screens. A rejected commit leaves the current screen in place.
     */
    fun replaceFragment(fragment: Fragment, tag: String?) {
        try {
            supportFragmentManager.beginTransaction().addToBackStack(tag)
                .replace(R.id.contentLayout, fragment).commit()
        } catch (e: IllegalStateException) {
            // ignored, e.g. when the state has already been saved
        }
    }

    /**
     * Opens the unlock map for a scanned vehicle, with the category chosen by device type id and
     * the entry name in brackets: 2 gives bicycle_electric (eBikeDetail), 3 gives scooter
     * (scooterUnlock), 12 gives bicycle_mountain_electric (mtbDetail), and any other id gives
     * bicycle (unnamed). Id 4 opens scooter_cux (unnamed) only when a category matches the
     * vehicle's idString and that idString is "scooter_cux"; otherwise it takes the mountain-bike
     * route.
     */
    fun showDevice(vehicle: Vehicle, location: Location?) {
        val vehicleCategory = categories?.categories?.find { it.idString == vehicle.deviceType.idString }
        when (vehicle.deviceType.id) {
            4L -> {
                if (vehicleCategory?.idString == "scooter_cux") {
                    replaceFragment(MapFragment.newInstance(categories, "scooter_cux", vehicle,
                        null, "UNLOCK"))
                } else {
                    replaceFragment(MapFragment.newInstance(categories, "bicycle_mountain_electric", vehicle,
                        null, "UNLOCK"), "mtbDetail")
                }
            }
            2L    -> {
                replaceFragment(MapFragment.newInstance(categories,
                    "bicycle_electric",
                    vehicle,
                    null,
                    "UNLOCK"),
                    "eBikeDetail")
            }
            3L -> {
                replaceFragment(MapFragment.newInstance(categories,
                    "scooter",
                    vehicle,
                    null,
                    "UNLOCK"),
                    "scooterUnlock")
            }
            12L   -> {
                replaceFragment(MapFragment.newInstance(categories,
                    "bicycle_mountain_electric",
                    vehicle,
                    null,
                    "UNLOCK"),
                    "mtbDetail"
                )
            }
            else -> {
                replaceFragment(MapFragment.newInstance(categories,
                    "bicycle",
                    vehicle,
                    null,
                    "UNLOCK"))
            }
        }
    }

    /**
     * Looks up the server menu item whose index equals the tapped item's id and passes its index,
     * url and title to NavigationHandler. With no match, or no server items, the three values are
     * null.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        var index: Int? = null
        var url: String? = null
        var title: String? = null
        if (menuItems?.isNotEmpty() == true) {
            for (menu in menuItems!!) {
                if (menu.index == item.itemId) {
                    index = menu.index
                    url = menu.url
                    title = menu.name
                    break
                }
            }
            return NavigationHandler.handleItemSelected(this,
                item,
                index,
                url,
                title,
                viewModel)
        }
        return NavigationHandler.handleItemSelected(this, item, null, null, null, viewModel)
    }

    /**
     * Opens the map for a ride or a power-bank loan, tagged HISTORY_FRAGMENT and without a
     * back-stack entry. A ride history uses the vehicle's own idString in HISTORY mode. An active
     * ride picks the category by device type id 4, 12, 3, 1 or 2, and any other id opens nothing.
     * A ride is used before a loan when both are given.
     */
    override fun onItemClick(ride: Ride?, powerBank: Loan?) {
        if (ride != null) {
            if (ride is RideHistory) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
                    .replace(R.id.contentLayout,
                        MapFragment.newInstance(categories,
                            ride.vehicle.deviceType.idString,
                            ride.vehicle,
                            "HISTORY",
                            ride),
                        "HISTORY_FRAGMENT").commit()
            } else if (ride is RideActive) {
                when (ride.vehicle.deviceType.id) {
                    4L -> {
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
                            .replace(R.id.contentLayout,
                                MapFragment.newInstance(categories,
                                    "scooter_cux",
                                    ride.vehicle),
                                "HISTORY_FRAGMENT").commit()
                    }
                    12L -> {
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
                            .replace(R.id.contentLayout,
                                MapFragment.newInstance(categories,
                                    "bicycle_mountain_electric",
                                    ride.vehicle),
                                "HISTORY_FRAGMENT").commit()
                    }
                    3L -> {
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
                            .replace(R.id.contentLayout,
                                MapFragment.newInstance(categories,
                                    "scooter",
                                    ride.vehicle),
                                "HISTORY_FRAGMENT").commit()
                    }
                    else -> when (ride.vehicle.deviceType.id) {
                        1L -> {
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
                                .replace(R.id.contentLayout,
                                    MapFragment.newInstance(categories,
                                        "bicycle",
                                        ride.vehicle),
                                    "HISTORY_FRAGMENT").commit()
                        }
                        2L -> {
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
                                .replace(R.id.contentLayout,
                                    MapFragment.newInstance(categories,
                                        "bicycle_electric",
                                        ride.vehicle),
                                    "HISTORY_FRAGMENT").commit()
                        }
                    }
                }
            }
        } else if (powerBank != null) {
            if (powerBank is LoanActive) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
                    .replace(R.id.contentLayout,
                        MapFragment.newInstance(categories, "powerbank", null),
                        "HISTORY_FRAGMENT").commit()
            } else if (powerBank is LoanHistory) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
                    .replace(R.id.contentLayout,
                        MapFragment.newInstance(categories, "powerbank", powerBank, "HISTORY"),
                        "HISTORY_FRAGMENT").commit()
            }
        }
    }

    /**
     * Any loan opens the power-bank map with no further arguments and no back-stack entry.
     */
    override fun onItemClick(loan: Loan) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.show_anim, R.anim.slide_to_left_anim)
            .replace(R.id.contentLayout,
                MapFragment.newInstance(categories, "powerbank")).commit()
    }

    /**
     * Formats the date as hour:minute followed by day.month.year, with English symbols; a null
     * date gives null.
     */
    fun parseDate(dateTime: Date?): String? {
        val format = SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.ENGLISH)
        try {
            if (dateTime != null) return format.format(dateTime)
        } catch (e: ParseException) {
            e.printStackTrace()
            Log.e("formatted date", e.message!!)
            return null
        }
        return null
    }

    /**
     * true swaps the drawer icon for a left arrow that calls onBackPressed and locks the drawer
     * shut. false restores the icon, clears the arrow handler and unlocks the drawer.
     */
    fun setBackButtonInActionBar(show: Boolean) {
        if (show) {
            toggle.isDrawerIndicatorEnabled = false
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_left_arrow_size_42)
            toggle.setToolbarNavigationClickListener { onBackPressed() }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            toggle.isDrawerIndicatorEnabled = true
            toggle.setToolbarNavigationClickListener { }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START)
        }
    }

    /**
     * Result 200 opens the account screen on its credit group under the "account" entry; any other
     * code acts like a back press.
     */
    fun webViewResult(result: Int) {
        setBackButtonInActionBar(false)
        if (result == 200) {
            replaceFragment(quavebex.sk.smartcity.module.account.fragment.MainFragment.newInstance(GROUP_CREDIT),
                "account")
        } else {
            onBackPressed()
        }
    }

    /**
     * Shows or hides the item fourth from the end of the drawer menu; with 12 items that is index
     * 8. Items added later can change which item that is.
     */
    fun setDebugMode(state: Boolean) {
        val menu = navigationView.menu
        menu.getItem(navigationView.menu.size() - 4).isVisible =
            state
    }

    // REJECTED: show the dialer, GRANTED: call directly, REQUESTED: waiting for the permission result
    private fun checkCallPermission(): Int {
        var callPermission: Int
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The rationale flag is set after the user has already refused, so the dialer is used
            // instead of asking again; ACTION_DIAL needs no permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)
            ) {
                callPermission = CHECK_CALL_PERMISSION_REJECTED
            } else {
                // Runtime permission requests exist only from API 23; the request code is matched
                // in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(arrayOf(Manifest.permission.CALL_PHONE),
                        PERMISSIONS_REQUEST_CALL_PHONE)
                }
                callPermission = CHECK_CALL_PERMISSION_REQUESTED
            }
        } else callPermission = CHECK_CALL_PERMISSION_GRANTED
        return callPermission
    }

    /**
     * Answers the prompt from checkCallPermission, reading the support number afresh. If granted,
     * it calls that number directly; a denied or empty result, such as a cancelled prompt, opens
     * the dialer with it. Other request codes are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val helpPhoneNumber: String = "tel:" + sharedPreferences.getString("supportPhone", null)
        when (requestCode) {
            PERMISSIONS_REQUEST_CALL_PHONE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse(helpPhoneNumber)
                    startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(helpPhoneNumber)
                    startActivity(intent)
                }
            }
        }
    }

    fun hasTelephony(): Boolean {
        return applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    }

    /**
     * Passes every result, whatever its request code, on to the fragment in contentLayout; nothing
     * more happens when that container is empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val myCurrentFragment =
            supportFragmentManager.findFragmentById(R.id.contentLayout)
        if (myCurrentFragment != null) {
            myCurrentFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Translations keyed by lowercased key and merged across responses; a later value replaces an
     * earlier one for the same key, and other keys are kept.
     */
    private var currentStringsMap = HashMap<String, String>()
    /**
     * A null map leaves the strings and currentLocale unchanged; in either case a LoginFragment2
     * in contentLayout is told to show its layout. Example: under an English default,
     * "Login_Title" is stored as "login_title".
     */
    fun setTranslations(translations: HashMap<String, String>?) {
        if (translations != null) {
            for (entry in translations.entries) {
                currentStringsMap[entry.key.lowercase(Locale.getDefault())] = entry.value
            }
            currentLocale = Locale.getDefault()
        }
        val f = supportFragmentManager.findFragmentById(R.id.contentLayout)
        if (f is LoginFragment2) f.showLayout(true)
    }

    /**
     * Hides the account-only drawer entries for a logged-out user.
     */
    private fun turnOffItemsMenu(menu: Menu) {
        menu.findItem(R.id.nav_rides).isVisible = false
        menu.findItem(R.id.nav_logout).isVisible = false
        menu.findItem(R.id.nav_account).isVisible = false
        menu.findItem(R.id.nav_credit).isVisible = false
        menu.findItem(R.id.nav_voucher).isVisible = false
        menu.findItem(R.id.nav_price_packages).isVisible = false
        menu.findItem(R.id.nav_ip_setup).isVisible = false
        menu.findItem(R.id.nav_loans).isVisible = false
    }

    /**
     * Shows those entries after login, except nav_rides, which stays hidden in both states.
     */
    private fun turnOnItemsMenu(menu: Menu) {
        menu.findItem(R.id.nav_rides).isVisible = false
        menu.findItem(R.id.nav_logout).isVisible = true
        menu.findItem(R.id.nav_account).isVisible = true
        menu.findItem(R.id.nav_credit).isVisible = true
        menu.findItem(R.id.nav_voucher).isVisible = true
        menu.findItem(R.id.nav_price_packages).isVisible = true
        menu.findItem(R.id.nav_ip_setup).isVisible = true
        menu.findItem(R.id.nav_loans).isVisible = true
    }

    /**
     * Requests settings again with the same flags as login(); the response also carries the
     * translations.
     */
    fun getTranslations() {
        Networking.getSettings(this, false, false)
    }

    /**
     * Logged out: the account entries are hidden and the button becomes the login button. Logged
     * in: the server menu items are replaced only when the new list differs from the current one,
     * with the old ids removed first so none are doubled; the account entries are then shown and
     * the button becomes the scan button. Brands, translations, categories and password rules are
     * stored next, then the dashboard and version label are updated.
     */
    fun successGetSettings(response: SettingsResponse) {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val responseToken = sharedPreferences.getString("accessToken", "")
        if (responseToken.isNullOrEmpty()) {
            val menu = navigationView.menu
            turnOffItemsMenu(menu)
            setLoginClickListener()
        } else {
            if (menuItems != null && menuItems!!.isNotEmpty()) {
                if (menuItems != response.menuItems) {
                    for (menu in menuItems!!) navigationView.menu.removeItem(menu.index)
                    menuItems = response.menuItems
                    setItemsToMenu()
                    val menu = navigationView.menu
                    turnOnItemsMenu(menu)
                }
            } else {
                menuItems = response.menuItems
                setItemsToMenu()
                val menu = navigationView.menu
                turnOnItemsMenu(menu)
            }
            setScanClickListener()
        }

        brands = response.brands
        setMyBrands(brands!!)
        transition = response.translations
        setTranslations(transition)
        categories = response.categories
        // The local sharedPreferences above shadows the field, so the password rules go to
        // "sk.quavebex.smartcity.preferences", not to the activity's own file.
        val editor = sharedPreferences.edit()
        val regex: String? = response.passwordRequirements?.regexp
        val message = response.passwordRequirements?.message
        editor.putString("PasswordRegexp", regex).putString("PasswordMessage", message).apply()
        // Settings can arrive after onSaveInstanceState, where commit() would throw. This
        // transaction may be lost if the activity is recreated. A notification's action has put
        // its screens in place in onCreate, over a dashboard that loads the settings itself; they
        // stay.
        if (intent.getStringExtra("action") == null) supportFragmentManager.beginTransaction().replace(R.id.contentLayout,
            DashboardFragment.newInstance(response.categories, response.brands))
            .commitAllowingStateLoss()
        // A non-empty branch name is appended after a space, giving "<versionName> <branch>".
        if (response.branch.isNotEmpty()) {
            val version = "$versionName ${response.branch}"
            versionTextView.text = version
        }
    }

    /**
     * Called when no support number is set: the footer shrinks to two footer heights, and the last
     * drawer item, the divider and the call strip are hidden. showCCLayout reverses each step,
     * using three heights.
     */
    fun hideCCLayout() {
        navFooterLayout.layoutParams.height =
            2 * resources.getDimensionPixelSize(R.dimen.nav_footer_height)
        val menu = navigationView.menu
        menu.getItem(navigationView.menu.size() - 1).isVisible = false
        navigationDividerView.visibility = View.GONE
        ccLayout.visibility = View.GONE
    }

    fun showCCLayout() {
        navFooterLayout.layoutParams.height =
            3 * resources.getDimensionPixelSize(R.dimen.nav_footer_height)
        val menu = navigationView.menu
        menu.getItem(navigationView.menu.size() - 1).isVisible = true
        navigationDividerView.visibility = View.VISIBLE
        ccLayout.visibility = View.VISIBLE
    }

    /**
     * Stores the photo path for a later reader, then pops the screen that took it: the account
     * screen's child stack, or otherwise the activity stack.
     */
    fun successPhotoPath(photoPath: String, fragment: Fragment?) {
        this.photoPath = photoPath
        if (fragment is quavebex.sk.smartcity.module.account.fragment.MainFragment) fragment.childFragmentManager.popBackStack() else supportFragmentManager.popBackStack()
    }

    /**
     * Adds every asset's createdAt string to createdAt. While createdAtSet is empty, it is filled
     * the same way and committed to "CREATED_AT" in the activity's own file. When the list and the
     * set do not compare equal, all brand asset images are requested.
     */
    private fun setMyBrands(brands: ArrayList<DeviceBrands>) {
        for (i in brands.indices) {
            for (j in brands[i].assets!!.indices) {
                createdAt.add(brands[i].assets!![j].createdAt.toString())
            }
        }
        if (createdAtSet.isEmpty()) {
            for (i in brands.indices) {
                for (j in brands[i].assets!!.indices) {
                    createdAtSet.add(brands[i].assets!![j].createdAt.toString())
                }
            }
            editor.putStringSet("CREATED_AT", createdAtSet).commit()
        }
        if (!createdAt.equals(createdAtSet)) {
            downloadImageTask(brands)
        }
    }

    /**
     * Starts a Glide download for every asset path, skipping null brands or assets; the futures
     * returned by submit are not kept.
     */
    private fun downloadImageTask(brands: ArrayList<DeviceBrands>?) {
        if (brands != null) {
            for (brand in brands) {
                if (brand.assets != null) {
                    for (asset in brand.assets!!) {
                        Glide.with(baseContext).load(asset.path).submit()
                    }
                }
            }
        }
    }

    // 0: login, 1: registration
    private fun replaceFragment(mode: Int) {
        var fr: Fragment? = null
        when (mode) {
            0 -> fr = LoginFragment2.newInstance()
            1 -> fr = PhoneVerificationRegistrationFragment.newInstance()
        }
        // Any mode other than 0 or 1 does nothing; login is pushed as TAG_LOGIN_FRAGMENT and
        // registration as REGISTRATION_FRAGMENT.
        val stringID =
            if (fr is LoginFragment2) "TAG_LOGIN_FRAGMENT" else "REGISTRATION_FRAGMENT"
        if (fr != null) {
            replaceFragment(fr, stringID)
        }
    }

    /**
     * Unnamed back-stack entry, and unlike the tagged overload no catch, so a commit after the
     * state is saved throws here.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().addToBackStack(null)
            .replace(R.id.contentLayout, fragment).commit()
    }

    /**
     * Swaps the content without a back-stack entry, so back does not return to the screen it
     * replaced.
     */
    fun replacePBFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.contentLayout, fragment).commit()
    }

    override fun onRegisterClick() {
        replaceFragment(1)
    }

    override fun onLoginClick(fragment: Fragment?, username: String?, password: String?) {
        Networking.login(fragment, username, password, null)
    }

    /**
     * Keeps the account and its credit requirements; isCategoryActive reads the account's
     * consents.
     */
    fun setAccount(response: AccountResponse) {
        account = response.account
        creditRequirements = response.account?.creditRequirements
    }

    /**
     * Glide target for server menu icons: a loaded bitmap becomes a drawable, goes through
     * Utils.resizeMapMarker with 64 and 64, and is set as the item icon. On failure the error
     * drawable, when there is one, is used the same way; otherwise the icon stays as it was.
     */
    inner class MenuIconTarget(var menuItem: MenuItem, context: Context?) : CustomTarget<Bitmap?>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?,
        ) {
            val d: Drawable = resource.toDrawable(resources)
            menuItem.icon =
                Utils.resizeMapMarker(resources, d, 64, 64)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
        override fun onLoadFailed(errorDrawable: Drawable?) {
            val errorBitmap = errorDrawable?.toBitmap() ?: return
            val d: Drawable = errorBitmap.toDrawable(resources)
            menuItem.icon =
                Utils.resizeMapMarker(resources, d, 64, 64)
        }

    }

    /**
     * Same behaviour as MenuIconTarget; setItemsToMenu uses this one for items that keep their
     * index as their order.
     */
    inner class MenuIconTargetDefault(var menuItem: MenuItem, context: Context?) : CustomTarget<Bitmap?>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?,
        ) {
            val d: Drawable? = resource.toDrawable(resources)
            menuItem.icon =
                Utils.resizeMapMarker(resources, d, 64, 64)

        }

        override fun onLoadCleared(placeholder: Drawable?) {}
        override fun onLoadFailed(errorDrawable: Drawable?) {
            val errorBitmap = errorDrawable?.toBitmap() ?: return
            val d: Drawable? = errorBitmap.toDrawable(resources)
            menuItem.icon =
                Utils.resizeMapMarker(resources, d, 64, 64)
        }

    }

    /**
     * Replaces the list that isCategoryActive checks.
     */
    fun setActiveCategory(activeCategories: ArrayList<String>) {
        this.activeCategories = activeCategories
    }

    /**
     * A category is active only when each of its documents has a consent with a matching
     * documentId and documentRevisionId, and its id is in activeCategories. Example: with two
     * documents and consents matching only one, the result is false. No matching category, or no
     * consents list, skips the document check; a null activeCategories gives false.
     */
    fun isCategoryActive(categoryIdString: String): Boolean {
        val categories = categories?.getCategoryByIdString(categoryIdString)
        val sizeConsent: Int? = account?.consents?.size
        if (categories != null && sizeConsent != null) {
            for (i in 0 until categories.documents.size) {
                var isTrue = false
                for (j in 0 until sizeConsent) {
                    if (account?.consents?.get(j) != null && account?.consents?.get(j)?.documentId == categories.documents[i].documentId && account?.consents?.get(j)?.documentRevisionId == categories.documents[i].documentRevisionId) {
                        isTrue = true
                        break
                    }
                }
                if (!isTrue) return false
            }
        }
        if (activeCategories != null) {
            for (i in 0 until activeCategories!!.size) {
                if (activeCategories!![i] == categoryIdString) return true
            }
        }
        return false
    }

    fun isTranslationsReady(): Boolean {
        return translationsReady
    }

    /**
     * Reloads settings after login; successGetSettings reads the stored token to switch the drawer
     * to its logged-in form.
     */
    fun successLogin() {
        Networking.getSettings(this, false, false)
    }

    /**
     * Acts as both setter and getter: null only reads, while true or false is stored and returned.
     * It starts as true.
     */
    fun isTranslationInProgress(state: Boolean?): Boolean {
        if (state != null) this.translationsInProgress = state
        return translationsInProgress
    }
}
