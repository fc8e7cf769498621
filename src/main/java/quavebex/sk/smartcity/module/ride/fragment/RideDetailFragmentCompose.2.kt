package quavebex.sk.smartcity.module.ride.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.DetailFragmentComposeBinding
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.networking.Networking
import java.text.SimpleDateFormat
import java.util.Locale

@OptIn(ExperimentalMaterialApi::class)
class RideDetailFragmentCompose : Fragment() {

    lateinit var scaffoldState: ModalBottomSheetState
    private var _binding: DetailFragmentComposeBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding or after it is cleared.
     */
    private val binding get() = _binding!!

    private var ride: Ride? = null
    private var hasPackage: Boolean = false
    private var battery: Int? = null
    private var rideId: Long? = null

    private lateinit var startTime: MutableState<String>
    private lateinit var startDate: MutableState<String>
    private lateinit var usedTime: MutableState<String>
    private lateinit var endTime: MutableState<String>
    private lateinit var endDate: MutableState<String>
    private lateinit var distanceText: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var name: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var batteryText: MutableState<String>
    private lateinit var vehicleIcon: MutableState<Int>

    /**
     * ConstraintRefs, ktore su potrebne na nastavenie constraints
     * */
    lateinit var constraints: ConstraintSet
    private lateinit var circularProgressBar: ConstrainedLayoutReference
    private lateinit var lockInfo: ConstrainedLayoutReference
    lateinit var time: ConstrainedLayoutReference
    private lateinit var distance: ConstrainedLayoutReference
    lateinit var price: ConstrainedLayoutReference
    lateinit var title: ConstrainedLayoutReference
    lateinit var buttonsRow: ConstrainedLayoutReference
    lateinit var reportBtn: ConstrainedLayoutReference

    /**
     * Z expects an RFC 822 offset such as +0100, so input has to use that form to parse.
     */
    private val inputFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val outputDateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
    private val outputTimeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    /**
     * Bound to the main looper, so posted runnables always run on the UI thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var isRideUpdated = false

    internal val viewModel: MapViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            ride = it.getParcelable("ride")
            // -1 marks a missing id, because getLong cannot return null; updateRideRunnable treats
            // it as absent.
            rideId = it.getLong("rideId", -1)
            // -1 marks a missing battery value for the same reason.
            battery = it.getInt("battery", -1)
            hasPackage = it.getBoolean("hasPackage", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as MainActivity).supportActionBar?.title =
            getString(R.string.ride_detail_app_title_rentals)
        _binding = DetailFragmentComposeBinding.inflate(inflater, container, false)

        val composeView = binding.composeView
        // The composition is disposed with the fragment's view lifecycle, so the states and
        // references set during composition are rebuilt for each new view.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            // remember keeps one sheet state across recompositions; it starts Expanded.
            scaffoldState = rememberModalBottomSheetState(
                ModalBottomSheetValue.Expanded,
            )
            // Vyvolanie logiky po vytvorenom bottom sheete
            viewModel.updateBottomSheetCreated(true)
            SetStates()
            BottomSheet()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading flag is raised before the request is queued, so it is already set when the
        // runnable runs.
        viewModel.updateRideLoading(true)
        // Posting defers the load to a later main-thread message, after onViewCreated returns.
        handler.post(updateRideRunnable)
    }

    // Loads the ride, passing the location of the shown check fragment if there is one
    private val updateRideRunnable = Runnable {
        // An explicit rideId wins; the parcelled ride's id is the fallback, and nothing loads if
        // neither is present.
        val id = if (rideId != null && rideId != -1L) {
            rideId
        } else {
            ride?.id
        }
        if (id != null) {
            val checkFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag(
                "checkNotification"
            )
            // latLng stays null when no CheckFragment is shown under that tag.
            val latLng = (checkFragment as? CheckFragment)?.getLatLng()
            Networking.getRide(this, id, latLng)
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @SuppressLint(
        "UnusedMaterialScaffoldPaddingParameter", "CoroutineCreationDuringComposition",
        "UnclosedTrace", "StateFlowValueCalledInComposition"
    )
    @Composable
    private fun BottomSheet() {
        val scope = rememberCoroutineScope()

        val sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)

        ModalBottomSheetLayout(
            sheetContent = {
                SetStates()
                setConstraintsBottomSheet()
                BottomSheetContent()
            },
            sheetState = scaffoldState,
            sheetShape = sheetShape,
            sheetBackgroundColor = Color.White,
            sheetContentColor = Color.White,
            scrimColor = Color.Transparent,
            content = {
                LaunchedEffect(Unit) {
                    // Runs once when the content enters composition; show() suspends until the
                    // sheet animation finishes.
                    scaffoldState.show()
                }
            }
        )
    }
}
