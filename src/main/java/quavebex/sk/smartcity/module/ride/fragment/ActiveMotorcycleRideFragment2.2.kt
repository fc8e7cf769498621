package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.ActiveMotorcycleRideBinding
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.TimeUtils
import java.util.Date

class ActiveMotorcycleRideFragment2 : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(rideId: Long?): ActiveMotorcycleRideFragment2 {
            val fragment = ActiveMotorcycleRideFragment2()

            val bundle = Bundle()
            if (rideId != null) {
                bundle.putLong("rideId", rideId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: ActiveMotorcycleRideBinding? = null
    /**
     * Throws if read before onCreateView has inflated the binding.
     */
    private val binding get() = _binding!!

    private var rideId: Long? = null
    private var ride: RideActive? = null
    private var startTimeMillis: Long? = null
    lateinit var scaffoldState: ModalBottomSheetState

    // duration between repeated request to the API
    private var updateRideDelay: Long = 2000L
    // Seconds of remaining package time
    private var limit: Int = 0
    // Time when countdown to the expiration of package started
    private var limitTime: Long = 0
    // Variable which indicates if there is package with expiration time
    private var hasPackage: Boolean = false

    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Inside the anonymous Runnable objects below, `this` is the Runnable itself, so they use this
     * property to pass the fragment to Networking.
     */
    val fragment: ActiveMotorcycleRideFragment2 = this
    private var availableTime: Int = 0

    private var scooterCUX: Vehicle? = null
    private var paused: Boolean? = null

    private lateinit var batteryText: MutableState<String>
    private lateinit var leftPackageTime: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var name: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var spz: MutableState<String>
    private lateinit var timeState: MutableState<String>
    private lateinit var usedTime: MutableState<String>

    lateinit var batteryChargeCard: ConstrainedLayoutReference
    lateinit var buttonsRow: ConstrainedLayoutReference
    private lateinit var circularProgressBar: ConstrainedLayoutReference
    lateinit var columnWithTexts: ConstrainedLayoutReference
    lateinit var distance: ConstrainedLayoutReference
    lateinit var iconRideRestric: ConstrainedLayoutReference
    private lateinit var myPackage: ConstrainedLayoutReference
    lateinit var price: ConstrainedLayoutReference
    lateinit var reportBtn: ConstrainedLayoutReference
    lateinit var rideRestrictionCard: ConstrainedLayoutReference
    lateinit var rightArrow: ConstrainedLayoutReference
    lateinit var time: ConstrainedLayoutReference
    lateinit var title: ConstrainedLayoutReference

    lateinit var constraints: ConstraintSet
    private lateinit var constraintsRideRestriction: ConstraintSet

    val viewModel: MapViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            rideId = requireArguments().getLong("rideId")
        }
        setHasOptionsMenu(true)
        Networking.getZones(this, "scooter_cux")
        viewModel.updateActiveRideIsLoading(true)
        handler.post(updateRideRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val observer = Observer<Boolean> {
            // Applies the preselected package only after loading has finished and no package is
            // set yet. A vehicle without a device type id leaves the limit unchanged.
            isLoading -> if (isLoading == false && hasPackage != true){
                val mainActivity: MainActivity? = activity as? MainActivity
                val checkFragment = mainActivity?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment
                if(checkFragment != null){
                    if (scooterCUX?.deviceType?.id != null) {
                        val preselectedPackage = checkFragment.getActualPackageTimeRestriction(scooterCUX?.deviceType?.id!!)
                        setPackageLimit(preselectedPackage)
                    }
                }
            }
        }
        viewModel.activeRideIsLoading.observe(viewLifecycleOwner, observer)
    }

    fun setPackageLimit(timeRestriction: Long?){
        if(timeRestriction != null){
            // Setting hasPackage stops the loading observer from replacing this limit. A null
            // restriction leaves the current package state untouched.
            hasPackage = true
            // The restriction is taken as seconds of package time. Values beyond the Int range are
            // truncated by toInt().
            limit = timeRestriction.toInt()
            viewModel.updateProgressBarDuration(limit)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as MainActivity).supportActionBar?.setTitle(
            getString(
                R.string.active_ride_app_title_bicycles
            )
        )

        _binding = ActiveMotorcycleRideBinding.inflate(inflater, container, false)

        binding.composeView.apply {
            // Ties the composition to the view tree's lifecycle so it is disposed together with
            // the fragment's view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // rememberModalBottomSheetState keeps the same state across recompositions. The
                // property is reassigned with that same object, starting expanded.
                scaffoldState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Expanded
                )
                // This runs during composition, so it is repeated on every recomposition of this
                // content.
                viewModel.updateBottomSheetCreated(true)
                SetStates()
                BottomSheet()
            }
        }

        return binding.root
    }


    override fun onResume() {
        super.onResume()

        handler.post(updateRideRunnable)

        val mainActivity: MainActivity? = activity as? MainActivity
        val checkFragment =
            mainActivity?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment
        if (checkFragment != null) {
            // Location updates run only while this fragment is resumed and are stopped again in
            // onPause.
            checkFragment.startLocationUpdates()
        }
    }


    override fun onPause() {
        super.onPause()

        // Drops any pending request or time refresh so nothing runs while the fragment is paused.
        // onResume posts the ride request again.
        handler.removeCallbacks(updateRideRunnable)
        handler.removeCallbacks(updateTimeRunnable)
        // Clearing the start time makes the ride time show "00:00" until a new start time is set.
        startTimeMillis = null

        val mainActivity: MainActivity? = activity as? MainActivity
        val checkFragment =
            mainActivity?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment
        if (checkFragment != null) {
            checkFragment.stopLocationUpdates()
        }
    }


    // Requests the current ride from the API, by the loaded ride or by the passed ride id
    private val updateRideRunnable = object : Runnable {
        override fun run() {
            val mainActivity: MainActivity? = activity as? MainActivity
            val checkFragment = mainActivity?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment

            // The loaded ride's id wins over the id from the arguments. The location is null when
            // no CheckFragment is found.
            if (ride != null) {
                Networking.getRide(fragment, ride!!.id, checkFragment?.latLng)
            } else if (rideId != null) {
                Networking.getRide(fragment, rideId!!, checkFragment?.latLng)
            }
        }
    }

    // Refreshes the ride time and the remaining package time
    private val updateTimeRunnable = object : Runnable {
        override fun run() {
            val currentTime = Date()

            if (ride != null) {
                val text = if (startTimeMillis != null) {
                    // Elapsed whole seconds since the ride started. For example, a start at
                    // 1_000_000 ms and now at 1_065_000 ms gives 65 s.
                    TimeUtils.getTimeString(((currentTime.time - startTimeMillis!!) / 1000).toInt())
                } else {
                    "00:00"
                }
                setTimeText(text)
            }

            // The countdown runs only once a package is known, its start time is set and some time
            // is available. Otherwise only the ride time is refreshed.
            if (hasPackage && limitTime != 0L && availableTime != 0) {
                val packageUsedSeconds: Int = ((currentTime.time - limitTime) / 1000).toInt()

                // Remaining seconds are availableTime minus the seconds since limitTime. For
                // example, 600 s available with limitTime 90 s ago gives 510. At zero or below,
                // the bar and text stay at 0 and never go negative.
                if (availableTime - packageUsedSeconds > 0) {
                    viewModel.updateProgressBarDuration(availableTime - packageUsedSeconds)
                    leftPackageTime.value = (TimeUtils.getTimeString5(context, availableTime - packageUsedSeconds))
                } else {
                    viewModel.updateProgressBarDuration(0f)
                    leftPackageTime.value = (TimeUtils.getTimeString5(context, 0))
                }
            }
        }
    }

    @Composable
    private fun BottomSheet() {
        val scope = rememberCoroutineScope()
        val shape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp
        )
        ModalBottomSheetLayout(
            sheetContent = {
                SetStates()
                setConstraintsBottomSheet()
                BottomSheetContent(Modifier)
                },
            sheetState = scaffoldState,
            sheetShape = shape,
            sheetBackgroundColor = Color.White,
            sheetContentColor = Color.White,
            scrimColor = Color.Transparent,
            content = {
                LaunchedEffect(Unit) {
                    // show() suspends, so it runs in LaunchedEffect. The Unit key makes it run
                    // once when the content enters composition.
                    scaffoldState.show()
                }
            }
        )
    }
}
