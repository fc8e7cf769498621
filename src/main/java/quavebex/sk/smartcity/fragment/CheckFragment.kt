/*
 * Holds shared state for the signed-in user: active ride, loan and ticket counts and lists, price
 * packages, and the device's last known location. Polling runs on one main-thread Handler.
 * startLoading or updateHistoryBadge posts one or all of three runnables, and each runnable asks
 * Networking for active data, passing this fragment. The handle methods store each response,
 * notify the registered map and dashboard fragments, and repost their runnable 5 seconds later
 * while reloadActive is true. stopLoading clears that flag, the listeners and any pending posts.
 * onCreate must run before startLocationUpdates or stopLocationUpdates, because it sets up the
 * lateinit location request and callback.
 */
package quavebex.sk.smartcity.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.model.TicketsResponse
import quavebex.sk.smartcity.module.account.model.UserPricePackage
import quavebex.sk.smartcity.module.account.model.UserPricePackagesResponse
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.powerbank.model.LoanActive
import quavebex.sk.smartcity.module.powerbank.model.LoansResponse
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RidesResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Date

class CheckFragment : Fragment() {

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Set by getLastLocation and by locationCallback. It stays null until a fix is reported or
     * when fine-location permission is missing.
     */
    private var lastLocation: Location? = null

    private var activeRide: RideActive? = null
    private var activeLoan: LoanActive? = null
    private var dashboardFragment: DashboardFragment? = null
    private var mapFragment: MapFragment? = null

    /**
     * Filled page by page by setPackages and searched by the two getActualPackage methods.
     */
    private var userPackages = arrayListOf<UserPricePackage>()

    /**
     * These start at 0, so the getters' !! succeed before any response arrives; setters and handle
     * methods overwrite them.
     */
    private var activeRidesCount: Int? = 0
    private var activeLoansCount: Int? = 0
    private var activeTicketsCount: Int? = 0

    /**
     * While true, each handle method schedules its next poll; stopLoading sets it false to end the
     * cycle.
     */
    private var reloadActive = false
    companion object {

        const val TAG = "checkNotification"
        const val TYPE_RIDE = 0
        const val TYPE_LOAN = 1
        const val TYPE_TICKET = 2
        /**
         * TYPE_BOTH posts all three runnables: rides, loans and tickets.
         */
        const val TYPE_BOTH = 3

        fun getInstance() = CheckFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetches the first page of 10 active packages; setPackages requests any further pages.
        lifecycleScope.launch {
            Networking.getUserPricePackages(this@CheckFragment, 10, 0, "active")
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // Seeds lastLocation from the provider's cached fix before any live updates are requested.
        getLastLocation()
        // High-accuracy updates every 10 s, never faster than 5 s. They only start once
        // startLocationUpdates is called.
        locationRequest = LocationRequest.create()
        locationRequest.fastestInterval = 5000
        locationRequest.interval = 10000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                lastLocation = locationResult.lastLocation
            }
        }
    }

    private var activeRidesList: ArrayList<RideActive> = arrayListOf()
    private var rentalsActiveList: ArrayList<LoanActive> = arrayListOf()

    fun handleActiveRide(result: RidesResponse) {
        activeRidesCount = result.totalCount
        activeRidesList = result.rides as ArrayList<RideActive>
        // The first ride in the response counts as the active one; a totalCount of 0 clears it.
        activeRide = if (result.totalCount > 0) result.rides[0] else null
        mapFragment?.setActiveState()
        dashboardFragment?.setActiveRidesAndLoans()
        // Reposting only while reloadActive holds means a response that arrives after stopLoading
        // ends the cycle.
        reloadActive.takeIf { it }?.run {
            handler.postDelayed(rideRunnable, 5_000)
        }
    }

    fun getActiveRidesList(): ArrayList<RideActive> {
        return activeRidesList
    }
    fun getActiveLoansList(): ArrayList<LoanActive> {
        return rentalsActiveList
    }

    fun getActiveRideCheck(): RideActive? {
        return activeRide
    }

    fun getActiveLoanCheck(): LoanActive? {
        return activeLoan
    }

    fun handleActiveLoan(loansResponse: LoansResponse) {
        activeLoansCount = loansResponse.count
        rentalsActiveList = loansResponse.loans as ArrayList<LoanActive>
        activeLoan = if (loansResponse.count > 0) loansResponse.loans[0] else null
        mapFragment?.setActiveState()
        dashboardFragment?.setActiveRidesAndLoans()
        reloadActive.takeIf { it }?.run {
            handler.postDelayed(loanRunnable, 5_000)
        }
    }

    /**
     * Only the ticket count is kept; no ticket list is stored and no listener is notified.
     */
    fun handleActiveTickets(loansResponse: TicketsResponse) {
        activeTicketsCount = loansResponse.totalCount
        reloadActive.takeIf { it }?.run {
            handler.postDelayed(ticketRunnable, 5_000)
        }
    }

    /**
     * Appends each page and asks for the next from the current size. Example: totalCount 25 gives
     * 10, fetch at offset 10, then 20, fetch at offset 20, then 25, which stops.
     */
    fun setPackages(response: UserPricePackagesResponse) {
        userPackages.addAll(response.userPricePackages)
        if (response.totalCount > userPackages.size) {
            lifecycleScope.launch {
                val offset = userPackages.size
                Networking.getUserPricePackages(this@CheckFragment, 10, offset, "active")
            }
        }
    }

    /**
     * Registers the dashboard for notifications and starts polling, leaving the registered map
     * fragment unchanged.
     */
    fun startLoading(dashboardFragment: DashboardFragment, type: Int) {
        this.dashboardFragment = dashboardFragment
        startLoading(type)
    }

    /**
     * Replaces the map listener (null unregisters it) and cancels pending polls so none runs
     * twice. It then posts the chosen ones to run at once. An unknown type only cancels.
     */
    fun startLoading(mapFragment: MapFragment?, type: Int) {
        reloadActive = true
        this.mapFragment = mapFragment
        handler.removeCallbacks(rideRunnable)
        handler.removeCallbacks(loanRunnable)
        handler.removeCallbacks(ticketRunnable)
        when(type) {
            TYPE_RIDE -> {
                handler.post(rideRunnable)
            }
            TYPE_LOAN -> {
                handler.post(loanRunnable)
            }
            TYPE_TICKET -> {
                handler.post(ticketRunnable)
            }
            TYPE_BOTH -> {
                handler.post(rideRunnable)
                handler.post(loanRunnable)
                handler.post(ticketRunnable)
            }
        }
    }

    private fun startLoading(type: Int) {
        reloadActive = true
        handler.removeCallbacks(rideRunnable)
        handler.removeCallbacks(loanRunnable)
        handler.removeCallbacks(ticketRunnable)
        when(type) {
            TYPE_RIDE -> {
                handler.post(rideRunnable)
            }
            TYPE_LOAN -> {
                handler.post(loanRunnable)
            }
            TYPE_TICKET -> {
                handler.post(ticketRunnable)
            }
            TYPE_BOTH -> {
                handler.post(rideRunnable)
                handler.post(loanRunnable)
                handler.post(ticketRunnable)
            }
        }
    }

    /**
     * Restarts polling just like startLoading(type), without touching the registered listeners.
     */
    fun updateHistoryBadge(type: Int) {
        reloadActive = true
        handler.removeCallbacks(rideRunnable)
        handler.removeCallbacks(loanRunnable)
        handler.removeCallbacks(ticketRunnable)
        when(type) {
            TYPE_RIDE -> {
                handler.post(rideRunnable)
            }
            TYPE_LOAN -> {
                handler.post(loanRunnable)
            }
            TYPE_TICKET -> {
                handler.post(ticketRunnable)
            }
            TYPE_BOTH -> {
                handler.post(rideRunnable)
                handler.post(loanRunnable)
                handler.post(ticketRunnable)
            }
        }
    }

    fun stopLoading() {
        reloadActive = false
        mapFragment = null
        dashboardFragment = null
        handler.removeCallbacks(rideRunnable)
        handler.removeCallbacks(loanRunnable)
        handler.removeCallbacks(ticketRunnable)
    }

    fun hasActiveRide(): Boolean {
        return activeRide != null
    }
    /**
     * Throws when there is no active ride, so check hasActiveRide first.
     */
    fun getActiveRide(): RideActive {
        return activeRide!!
    }

    fun setActiveRideCount(count: Int ) {
        activeRidesCount = count
    }
    fun setActiveLoansCount(count: Int ) {
        activeLoansCount = count
    }
    fun setActiveTicketsCount(count: Int ) {
        activeTicketsCount = count
    }
    fun getActiveRidesCount(): Int {
        return activeRidesCount!!
    }
    fun getActiveLoansCount(): Int {
        return activeLoansCount!!
    }

    fun getActiveTicketsCount(): Int {
        return activeTicketsCount!!
    }

    fun hasActiveLoan(): Boolean {
        return activeLoan != null
    }
    /**
     * Throws when there is no active loan, so check hasActiveLoan first.
     */
    fun getActiveLoan(): LoanActive {
        return activeLoan!!
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        // Without permission, lastLocation stays as it is.
        if (checkLocationPermission()) {
            fusedLocationClient.lastLocation.addOnSuccessListener { location -> lastLocation = location }
        }
    }

    private fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun getLocation(): Location? {
        return lastLocation
    }

    /**
     * Returns null when no location fix is known.
     */
    fun getLatLng(): LatLng? {
        val latitude = lastLocation?.latitude ?: return null
        val longitude = lastLocation?.longitude ?: return null
        return LatLng(latitude, longitude)
    }

    /**
     * Scans packages in list order and returns the totalTime of the first category whose device
     * type matches. Only packages that have a pricePackage and whose from–to window strictly
     * contains now are checked. Returns null if none matches.
     */
    fun getActualPackageTimeRestriction(deviceTypeId: Long): Long? {
        for (userPricePackage in userPackages) {
            val date = Date()
            if (date.after(userPricePackage.from) && date.before(userPricePackage.to) && userPricePackage.pricePackage != null) {
                for (category in userPricePackage.pricePackage!!.categories) {
                    if (category.deviceType.id == deviceTypeId) return category.totalTime
                }
            }
        }
        return null
    }

    /**
     * Uses the same match as getActualPackageTimeRestriction but returns the matching user
     * package's id.
     */
    fun getActualPackageId(deviceTypeId: Long): Long? {
        for (userPricePackage in userPackages) {
            val date = Date()
            if (date.after(userPricePackage.from) && date.before(userPricePackage.to) && userPricePackage.pricePackage != null) {
                for (category in userPricePackage.pricePackage!!.categories) {
                    if (category.deviceType.id == deviceTypeId) return userPricePackage.id
                }
            }
        }
        return null
    }

    private lateinit var locationRequest: LocationRequest

    private lateinit var locationCallback: LocationCallback

    /**
     * Does nothing without fine-location permission. Results arrive on the main looper and
     * overwrite lastLocation.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        if (checkLocationPermission()) {
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper(),
            )
        }
    }

    fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * All posted runnables and their 5-second reposts run on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Requests active rides, sending the current position, or null when no fix is known.
     */
    private val rideRunnable = Runnable {
        val latitude = lastLocation?.latitude
        val longitude = lastLocation?.longitude
        val location = if (latitude != null && longitude != null) {
            LatLng(latitude, longitude)
        } else {
            null
        }
        Networking.getRides(
            this,
            "active",
            5,
            0,
            location,
        )
    }

    private val loanRunnable = Runnable {
        Networking.getLoans(
            this,
            "active",
            5,
            0,
        )
    }
    /**
     * Tickets are requested with the "available" status rather than "active".
     */
    private val ticketRunnable = Runnable {
        Networking.getTickets(
            this,
            "available",
            5,
            0,
        )
    }
}
