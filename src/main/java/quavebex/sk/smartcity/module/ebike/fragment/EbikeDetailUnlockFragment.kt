package quavebex.sk.smartcity.module.ebike.fragment

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.EbikeDetailUnockFragmentBinding
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.networking.Networking
import coil.compose.rememberAsyncImagePainter
import kotlin.jvm.JvmStatic
import coil.compose.AsyncImagePainter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Argument keys shared by newInstance and onCreate. Both sides must use the same constant.
 */
private const val VEHICLE = "vehicle"
private const val UNLOCK = "unlock"
private const val LOCATION = "location"
/**
 * A simple fragment subclass.
 * Use the [EbikeDetailUnlockFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class EbikeDetailUnlockFragment : Fragment() {
    private var eBike: Vehicle? = null
    var unlock: Boolean? = null
    private var location: Location? = null
    private val viewModel: MapViewModel by activityViewModels()
    lateinit var constraints: ConstraintSet
    private lateinit var constraintsCredit: ConstraintSet
    private var refreshData: Boolean = false
    private var deposit = 0.0
    private var credit = 0.0
    private var _binding: EbikeDetailUnockFragmentBinding? = null

    /**
     * Valid only from onCreateView until the view is destroyed. Reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    private lateinit var name: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var brandImageLink: MutableState<String>
    private lateinit var brandPainter: AsyncImagePainter
    private lateinit var batteryTextState: MutableState<String>
    private lateinit var unlockState: MutableState<Boolean>

    lateinit var title: ConstrainedLayoutReference
    lateinit var bicycleInfo: ConstrainedLayoutReference
    lateinit var bicycleInfoTitle: ConstrainedLayoutReference
    lateinit var buttonUnlock: ConstrainedLayoutReference
    lateinit var buttonsRow: ConstrainedLayoutReference
    lateinit var creditInsufficient: ConstrainedLayoutReference
    lateinit var creditView: ConstrainedLayoutReference
    lateinit var creditViewBottomText: ConstrainedLayoutReference
    lateinit var creditViewTitle: ConstrainedLayoutReference
    lateinit var depositInsufficient: ConstrainedLayoutReference

    @OptIn(ExperimentalMaterialApi::class)
    lateinit var scaffoldState: ModalBottomSheetState
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            eBike = it.getParcelable(VEHICLE)
            // getBoolean returns false for a missing key, so unlock is never null once arguments
            // exist.
            unlock = it.getBoolean(UNLOCK)
            location = it.getParcelable(LOCATION)
        }

        (activity as MainActivity).supportActionBar?.setTitle(getString(R.string.detail_bicycle_title_bar_global))
        setHasOptionsMenu(true)
        // Needs arguments built by newInstance; a missing vehicle throws here. location may be
        // null and is passed on as is.
        Networking.getVehicleById(this, eBike!!.id, location)
        // Marks the detail as loading before the request for this vehicle has answered.
        viewModel.updateDeviceDetailLoading(true)
        val sharedPreferences = requireContext().getSharedPreferences(
            "sk.quavebex.smartcity.preferences",
            Context.MODE_PRIVATE
        )
        // Stored as an integer in hundredths, so 1250 becomes 12.5. A missing key gives 0.0.
        credit = sharedPreferences.getInt("credit", 0).toDouble() / 100.0
        deposit = sharedPreferences.getInt("deposit", 0).toDouble() / 100.0
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        (activity as MainActivity).supportActionBar?.setTitle(
            getString(
                R.string.detail_ebicycle_title_bar_global
            )
        )

        // Inflate the layout for this fragment
        _binding = EbikeDetailUnockFragmentBinding.inflate(inflater, container, false)
        val composeView = binding.composeView

        // The view model is shared with the activity and outlives this fragment, so these flags
        // are reset each time the view is created.
        viewModel.updateShowCredit(false)
        viewModel.updateShowCreditInsufficient(false)
        viewModel.updateShowDepositInsufficient(false)
        composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // The sheet opens fully expanded instead of starting hidden.
                scaffoldState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
                viewModel.updateBottomSheetCreated(true)
                BottomSheet()
            }
        }
        return binding.root
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun BottomSheet() {
        rememberCoroutineScope()
        scaffoldState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
            ModalBottomSheetLayout(
                sheetContent = {
                    setConstraintsBottomSheet()
                    BottomSheetContent(Modifier)
                },
                modifier = Modifier.wrapContentSize(),
                sheetState = scaffoldState,
                sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                sheetBackgroundColor = Color.White,
                scrimColor = Color.Transparent
            ){
                // Keyed on Unit, so it runs once when this enters composition, not on every
                // recomposition.
                LaunchedEffect(Unit) {
                    // constraints is lateinit and must be assigned before this runs, or reading it
                    // throws.
                    viewModel.setConstraintsSet(constraints, resources)
                    viewModel.setConstraintsSetCredit(constraints, resources)
                    // collect suspends until the flow completes, so the launch that follows it
                    // starts only after this collection ends.
                    launch {
                        snapshotFlow { scaffoldState.targetValue }
                            .distinctUntilChanged()
                            .collect { targetValue -> targetValue == ModalBottomSheetValue.Expanded || targetValue == ModalBottomSheetValue.HalfExpanded }

                        // Runs in the fragment's lifecycle scope, so it is cancelled with the
                        // fragment rather than with the composition.
                        lifecycleScope.launch {
                            // Each emission toggles the bottom navigation and then navigates back
                            // to the map.
                            viewModel.bottomSheetOpenState.collectLatest {
                                hideBottomNav(!it, requireActivity())
                                findNavController().navigate(R.id.action_ebikeDetailUnlockFragment_to_mapFragment)
                            }
                        }
                    }
                }
            }
    }

    @Composable
    fun SetStates() {
        // remember keeps each state across recompositions. The fields point at those instances so
        // code outside composition can update the UI.
        remember { mutableStateOf("") }.also { name = it }
        remember { mutableStateOf("") }.also { millage = it }
        remember { mutableStateOf("") }.also { priceText = it }
        remember { mutableStateOf("") }.also { brandImageLink = it }
        // Reads brandImageLink.value, so a new link recomposes this and rebuilds the painter.
        brandPainter = rememberAsyncImagePainter(brandImageLink.value)
        remember { mutableStateOf("") }.also { batteryTextState = it }
        remember { mutableStateOf(false) }.also { unlockState = it }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment EbikeDetailUnlockFragment.
         */
        @JvmStatic
        fun newInstance(eBike: Vehicle, unlock: Boolean, location: Location) =
            EbikeDetailUnlockFragment().apply {
                // The arguments bundle is restored when the fragment is recreated, unlike
                // constructor parameters.
                arguments = Bundle().apply {
                    putParcelable(VEHICLE, eBike)
                    putBoolean(UNLOCK, unlock)
                    putParcelable(LOCATION, location)
                }
            }
    }
}
