package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import android.os.Handler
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
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.ActiveScooterRideComposeBinding
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.TimeUtils
import java.util.Date

class ActiveScooterRideCompose : Fragment() {
    private var rideId: Long? = null
    private var deviceId: Long? = null
    private var _binding: ActiveScooterRideComposeBinding? = null

    val viewModel: MapViewModel by activityViewModels()
    lateinit var scaffoldState: ModalBottomSheetState

    lateinit var constraints: ConstraintSet
    private lateinit var constraintsRideRestriction: ConstraintSet

    lateinit var batteryChargeCard: ConstrainedLayoutReference
    lateinit var buttonsRow: ConstrainedLayoutReference
    private lateinit var circularProgressBar: ConstrainedLayoutReference
    lateinit var columnWithTexts: ConstrainedLayoutReference
    lateinit var distance: ConstrainedLayoutReference
    lateinit var iconRideRestric: ConstrainedLayoutReference
    lateinit var myPackage: ConstrainedLayoutReference
    lateinit var price: ConstrainedLayoutReference
    lateinit var reportBtn: ConstrainedLayoutReference
    lateinit var rideRestrictionCard: ConstrainedLayoutReference
    lateinit var rightArrow: ConstrainedLayoutReference
    lateinit var time: ConstrainedLayoutReference
    lateinit var title: ConstrainedLayoutReference

    private lateinit var batteryText: MutableState<String>
    private lateinit var leftPackageTime: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var name: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var spz: MutableState<String>
    private lateinit var timeState: MutableState<String>
    private lateinit var usedTime: MutableState<String>

    private var scooter: Vehicle? = null

    private var handler: Handler = Handler()
    private var updateRideDelay: Long = 2000

    private var hasPackage: Boolean = false
    private var limit: Int = 0
    private var limitTime: Long = 0L
    private var availableTime: Int = 0


    val fragment: ActiveScooterRideCompose
        get() = this

    /**
     * Requests the ride once per run. The location comes from the fragment tagged
     * "checkNotification" when present and is null otherwise. Nothing is requested while rideId is
     * null.
     */
    private val updateRideRunnable = Runnable {
        val checkFragment =
            (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        rideId?.let { rideId ->
            Networking.getRide(
                fragment,
                rideId,
                (checkFragment as? CheckFragment)?.latLng
            )
        }
    }


    private var paused: Boolean? = null
    private var ride: RideActive? = null
    private var startTimeMillis: Long? = null

    /**
     * A null restriction leaves any earlier package state unchanged. The Long is truncated to Int
     * before it becomes the progress bar duration.
     */
    fun setPackageLimit(timeRestriction: Long?) {
        timeRestriction?.let {
            hasPackage = true
            limit = it.toInt()
            viewModel.updateProgressBarDuration(limit.toFloat())
        }
    }

    private val updateTimeRunnable = Runnable {
        val now = Date()

        if (ride != null) {
            val start = startTimeMillis
            val timeString = if (start != null) {
                // Elapsed ride time in whole seconds. For example, a start 125000 ms ago gives
                // 125, with the remainder dropped.
                TimeUtils.getTimeString(((Date().time - start) / 1000).toInt())
            } else {
                "00:00"
            }
            setTimeText(timeString)
        }

        // Remaining package time, counted from limitTime
        if (hasPackage && limitTime != 0L && availableTime != 0) {
            // Seconds elapsed since limitTime. For example, availableTime 600 with limitTime 90 s
            // ago leaves 510 s. Once 600 s or more have passed, the else branch holds the display
            // at 0.
            val duration = (now.time - limitTime) / 1000
            if (availableTime - duration.toInt() > 0) {
                viewModel.updateProgressBarDuration((availableTime - duration.toInt()).toFloat())
                leftPackageTime.value =
                    TimeUtils.getTimeString5(context, availableTime - duration.toInt())
            } else {
                viewModel.updateProgressBarDuration(0f)
                leftPackageTime.value = TimeUtils.getTimeString5(context, 0)
            }
        }
    }

    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getLong returns 0 for a missing key, so whenever arguments exist, rideId and
            // deviceId are non-null, even if newInstance got a null rideId.
            rideId = it.getLong("rideId")
            deviceId = it.getLong("deviceId")
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as MainActivity).supportActionBar?.title =
            getString(R.string.active_ride_app_title_bicycles)

        _binding = ActiveScooterRideComposeBinding.inflate(inflater, container, false)

        binding.composeView.apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it does
            // not outlive the inflated view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // The sheet starts expanded, so the ride details are visible as soon as the view
                // appears.
                scaffoldState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)

                viewModel.updateBottomSheetCreated(true)
                SetStates()

                BottomSheet()
            }
        }

        return binding.root
    }

    @Composable
    private fun BottomSheet() {
        val coroutineScope = rememberCoroutineScope()
        val modifier = Modifier
        val shape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        )

        ModalBottomSheetLayout(
            sheetContent = {
                SetStates()

                setConstraintsBottomSheet()

                BottomSheetContent(modifier)
                                    },
            sheetState = scaffoldState,
            sheetShape = shape,
            sheetBackgroundColor = Color.White,
            sheetContentColor = Color.White,
            scrimColor = Color.Transparent,
            content = {
                LaunchedEffect(Unit) {
                    ActiveScooterRideComposeBottomSheetEffect(
                        fragment = fragment
                    )
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val checkFragment =
            (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        // The package limit is applied only when the tagged fragment is a CheckFragment and a
        // deviceId is present.
        if (checkFragment is CheckFragment) {
            deviceId?.let { deviceId ->
                setPackageLimit(checkFragment.getActualPackageTimeRestriction(deviceId))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(rideId: Long?) = ActiveScooterRideCompose().apply {
            arguments = Bundle().apply {
                // A null rideId leaves the key out of the arguments.
                rideId?.let { putLong("rideId", it) }
            }
        }

        @JvmStatic
        fun newInstance(rideId: Long?, deviceId: Long) = ActiveScooterRideCompose().apply {
            arguments = Bundle().apply {
                rideId?.let { putLong("rideId", it) }
                putLong("deviceId", deviceId)
            }
        }
    }

}
