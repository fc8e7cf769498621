package quavebex.sk.smartcity.module.bicycle

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentBycicleDetail2Binding
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.PriceIntervalUtil
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

class DetailFragment2 : Fragment() {

    internal val viewModel: MapViewModel by activityViewModels()
    private var _binding: FragmentBycicleDetail2Binding? = null
    private var bicycle: Vehicle? = null
    private var location: Location? = null
    private var credit: Double = 0.0
    private var deposit: Double = 0.0
    internal var unlock: Boolean? = null

    private lateinit var name: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var brandPainter: AsyncImagePainter
    private lateinit var brandImageLink: MutableState<String>
    private lateinit var constraints: ConstraintSet
    private lateinit var constraintsCredit: ConstraintSet
    internal lateinit var scaffoldState: ModalBottomSheetState

    internal lateinit var title: ConstrainedLayoutReference
    internal lateinit var bicycleInfoTitle: ConstrainedLayoutReference
    internal lateinit var bicycleInfo: ConstrainedLayoutReference
    internal lateinit var buttonUnlock: ConstrainedLayoutReference
    internal lateinit var creditView: ConstrainedLayoutReference
    internal lateinit var buttonsRow: ConstrainedLayoutReference
    internal lateinit var creditViewTitle: ConstrainedLayoutReference
    internal lateinit var creditViewBottomText: ConstrainedLayoutReference
    internal lateinit var creditInsufficient: ConstrainedLayoutReference
    internal lateinit var depositInsufficient: ConstrainedLayoutReference

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bicycle = it.getParcelable("bicycle")
            location = it.getParcelable("location")
            // getBoolean yields false when the key is absent, so unlock stays null only when there
            // are no arguments.
            unlock = it.getBoolean("unlock")
        }
        setHasOptionsMenu(true)
        (activity as MainActivity).supportActionBar?.title =
            getString(R.string.detail_bicycle_title_bar_global)
        // Throws if the arguments held no bicycle; the loading flag set next is cleared in
        // setBicycleData.
        Networking.getVehicleById(this, bicycle!!.id.toString(), location)
        viewModel.updateDeviceDetailLoading(true)
    }

    fun setBicycleData(bicycle: Vehicle) {
        // name, millage, priceText and brandImageLink are assigned in SetStates, so this must run
        // after the compose content has first composed or the lateinit access throws.
        viewModel.updateDeviceDetailLoading(false)
        this.bicycle = bicycle
        name.value = bicycle.name.toString()

        // NaN shows as "--"; otherwise the distance is truncated, so 12.9 shows as 12.
        if (!bicycle.totalDistance.isNaN()) {
            millage.value = getString(R.string.mark_km_global, bicycle.totalDistance.toInt())
        } else {
            millage.value = "--"
        }
        // The check uses credit and deposit as read in onViewCreated; each shortfall sets its own
        // flag besides the shared one.
        if (credit < bicycle.requiredCredit || deposit < bicycle.requiredDeposit) {
            viewModel.updateShowCredit(true)
            if (deposit < bicycle.requiredDeposit) {
                viewModel.updateShowDepositInsufficient(true)
            }
            if (credit < bicycle.requiredCredit) {
                viewModel.updateShowCreditInsufficient(true)
            }
        }
        // Only the first price entry is shown, as the formatted amount followed by its interval
        // text.
        bicycle.price?.let {
            if (it.isNotEmpty()) {
                priceText.value = DecimalNumberUtil.format(it[0].price)
                priceText.value =
                    priceText.value + PriceIntervalUtil.parseInterval(context, it[0].interval)
            }
        }

        bicycle.deviceBrand
        // Look up the rectangular logo of the vehicle's brand
        if (bicycle.deviceBrand != null && !(activity as MainActivity).brands.isNullOrEmpty()) {
            for (i in 0 until (activity as MainActivity).brands!!.size) {
                if (bicycle.deviceBrand!!.id == (activity as MainActivity).brands!![i].id) {
                    for (y in 0 until (activity as MainActivity).brands!![i].assets!!.size) {
                        // If several assets have this type, the last one wins; a matching brand
                        // with null assets throws.
                        if ((activity as MainActivity).brands!![i].assets?.get(y)!!.type == "logo_rectangle") {
                            brandImageLink.value =
                                "${(activity as MainActivity).brands!![i].assets?.get(y)!!.path}"
                        }
                    }
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentBycicleDetail2Binding.inflate(inflater, container, false)

        // The view model is shared with the activity, so flags left by an earlier detail view are
        // cleared on every new view.
        viewModel.updateShowCredit(false)
        viewModel.updateShowCreditInsufficient(false)
        viewModel.updateShowDepositInsufficient(false)

        binding.composeView.apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                scaffoldState = rememberModalBottomSheetState(
                    ModalBottomSheetValue.Expanded
                )

                viewModel.updateBottomSheetCreated(true)

                SetStates()
                BottomSheet()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPref =
            requireContext().getSharedPreferences(
                "sk.quavebex.smartcity.preferences",
                0
            )
        // Amounts are stored as whole hundredths, so 250 becomes 2.5; a missing key reads as 0.
        credit = sharedPref.getInt("credit", 0) / 100.0
        deposit = sharedPref.getInt("deposit", 0) / 100.0
    }

    @Composable
    fun SetStates() {
        // remember returns the same state objects on recomposition, so reassigning these fields
        // keeps the instances setBicycleData writes to.
        name = remember { mutableStateOf("") }
        millage = remember { mutableStateOf("") }
        priceText = remember { mutableStateOf("") }
        brandImageLink = remember { mutableStateOf("") }
        brandPainter = rememberAsyncImagePainter(
            brandImageLink.value
        )
    }
}
