/*
 * Runs the screen shown while a mountain bike ride is being ended: it sets the charging and photo
 * check icons, sends an end-ride request, and then keeps polling the ride and the vehicle. Polling
 * runs through two Runnables posted on a main-thread Handler, each starting a Networking task. The
 * results come back through updateRide and setBikeData, which post the same Runnables again, so
 * each poll becomes a loop. onResume starts both loops and onPause removes them and cancels their
 * tasks. isEnding and counter are shared between endRide and updateRide and pick how often the
 * ride is polled.
 */
package quavebex.sk.smartcity.module.ride.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.networking.Networking

import kotlinx.coroutines.launch

/**
 * Argument keys written by newInstance and read back in onCreate, so both sides must use the same
 * constants.
 */
private const val ARG_RIDE = "ride"

private const val ARG_CATEGORY = "category"

private const val ARG_CHARGING = "charging"

private const val MY_PERMISSIONS_REQUEST_CAMERA = 100

private const val CAMERA_REQUEST = 2323

private const val PATTERN_TIMESTAMP = "yyyyMMdd_HHmmss"

/**
 * Use the [RideStopMountainBikeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RideStopMountainBikeFragment : Fragment() {
    /**
     * Filled only from the arguments; the Runnables and onViewCreated use ride!!, so the fragment
     * must be built through newInstance with a ride.
     */
    private var ride: RideActive? = null
    private var category: Category? = null
    private var charging: Boolean = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts true, is cleared in onResume and is set again by endRide; updateRide reads it to
     * choose fast retries or slow polling.
     */
    private var isEnding = true
    private var vehicle: Vehicle? = null
    private var battery: Int? = null
    /**
     * Counts end-ride retries in updateRide and is reset to 0 only when the limit of 6 is reached.
     */
    private var counter: Int = 0

    /**
     * Kept so that onPause and endRide can cancel a request still in flight; updateRide sets
     * getRideTask back to null.
     */
    private var getVehicleByIdTask: AsyncTask<Void, Void, Response?>? = null
    private var getRideTask: AsyncTask<Void, Void, Response>? = null

    /**
     * Starts one vehicle fetch; setBikeData posts this Runnable again one second later, which
     * keeps the vehicle poll going.
     */
    private val updateVehicleRunnable = Runnable {
        getVehicleByIdTask = Networking.Companion.getVehicleById(this, ride!!.vehicle.id, null)
    }

    /**
     * Looks up the CheckFragment tagged "checkNotification" to send the current position; the
     * position is null when that fragment is missing or of another type.
     */
    private val updateRideRunnable = Runnable {
        val fragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        getRideTask = Networking.Companion.getRide(this, ride!!.id, (fragment as? CheckFragment)?.getLatLng())
    }

    private lateinit var chargeImageView: ImageView
    private lateinit var photoImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ride = it.getParcelable(ARG_RIDE)
            category = it.getParcelable(ARG_CATEGORY)
            charging = it.getBoolean(ARG_CHARGING)
        }
        setHasOptionsMenu(true)
    }

    companion object {
        @JvmStatic
        fun newInstance(ride: RideActive, category: Category?, charging: Boolean) =
            RideStopMountainBikeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_RIDE, ride)
                    putParcelable(ARG_CATEGORY, category)
                    putBoolean(ARG_CHARGING, charging)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frogment_mountain_bicycle_ride_end, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chargeImageView = view.findViewById(R.id.chargeImageView)
        photoImageView = view.findViewById(R.id.photoImageView)

        setVehicleData(charging)

        // The end request runs in lifecycleScope, so the coroutine is tied to this fragment's
        // lifecycle.
        lifecycleScope.launch {
            val fragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
            Networking.Companion.endRide(
                this@RideStopMountainBikeFragment,
                ride!!.id,
                (fragment as? CheckFragment)?.getLatLng()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // isEnding is cleared before the posted ride Runnable runs, so its first reply takes the
        // 10 second polling path unless endRide is called first.
        handler.post(updateVehicleRunnable)
        isEnding = false
        handler.post(updateRideRunnable)
        // Location updates start here so getLatLng stays current while polling, and onPause stops
        // them.
        val fragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        if (fragment is CheckFragment){
            fragment.startLocationUpdates()
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateVehicleRunnable)
        handler.removeCallbacks(updateRideRunnable)
        // Cancels requests still in flight so their results do not arrive after the pause.
        getRideTask?.cancel(true)
        getVehicleByIdTask?.cancel(true)
        val fragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        if (fragment is CheckFragment){
            fragment.stopLocationUpdates()
        }
    }

    /**
     * A true charging value shows the green check and false shows the gray one, while the photo
     * icon is always set to green.
     */
    fun setVehicleData(charging: Boolean) {
        if (charging) {
            chargeImageView.setImageResource(R.drawable.ic_check_circle_green)
        } else {
            chargeImageView.setImageResource(R.drawable.ic_check_circle_gray)
        }
        photoImageView.setImageResource(R.drawable.ic_check_circle_green)

    }

    /**
     * Removes any pending ride poll and cancels the running request before posting a new one, so
     * only one ride loop runs and it runs in retry mode.
     */
    fun endRide() {
        isEnding = true
        handler.removeCallbacks(updateRideRunnable)
        getRideTask?.cancel(true)
        handler.post(updateRideRunnable)
    }

    /**
     * A RideHistory reply means the ride is over: the account is refreshed and the fragment in
     * contentLayout pops its back stack. For any other reply, the Runnable is rescheduled.
     */
    fun updateRide(ride: Ride) {
        getRideTask = null

        if (ride is RideHistory) {
            lifecycleScope.launch {
                Networking.getAccount(this@RideStopMountainBikeFragment)
            }
            // This cast is not a safe cast, so this path requires the host activity to be
            // MainActivity.
            val fragment =
                (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.contentLayout)
            fragment?.parentFragmentManager?.popBackStack()
        } else {
            // While ending, a ride still running is retried every 2 seconds up to 6 times (about
            // 12 seconds) before giving up with an error dialog.
            if (isEnding) {
                if (counter < 6) {
                    counter++
                    handler.postDelayed(updateRideRunnable, 2000)
                } else {
                    counter = 0
                    // This runs on the seventh reply that is still not a RideHistory. The error
                    // dialog is shown and then back navigation leaves this screen.
                    val alertErrorMessage = getString(R.string.ride_stop_scooter_dialog_error_ride_end_scooter)
                    showAlertDialog(alertErrorMessage)
                    activity?.onBackPressed()
                }
            } else {
                // Outside an end attempt, the ride is polled at the slower 10 second interval.
                isEnding = false
                handler.postDelayed(updateRideRunnable, 10000)
            }
        }
    }

    /**
     * The pending Runnable is removed before posting, so at most one vehicle poll is waiting at a
     * time.
     */
    fun setBikeData(scooter: Vehicle) {
        vehicle = scooter
        handler.removeCallbacks(updateVehicleRunnable)
        handler.postDelayed(updateVehicleRunnable, 1000)
    }

    /**
     * Shows the message as the dialog title, with a single OK button that dismisses it.
     */
    private fun showAlertDialog(title: String) {
        // builder
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        // set title
        builder.setTitle(title)

        //set button positive
        builder.setPositiveButton(R.string.dialog_ok_button_global) { dialog: DialogInterface, _: Int -> dialog.dismiss() }

        // show
        builder.show()
    }
}
