package quavebex.sk.smartcity.module.scooter.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.ScooterFragmentComposeBinding
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.networking.Networking

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

import com.google.android.gms.maps.GoogleMap

class ScooterFragmentCompose : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(vehicle: Vehicle?, unlock: Boolean, location: Location?): ScooterFragmentCompose =
            ScooterFragmentCompose().apply {
                // These keys must match the ones read in onCreate.
                arguments = Bundle().apply {
                    putParcelable("vehicle", vehicle)
                    putBoolean("unlock", unlock)
                    putParcelable("location", location)
                }
            }
    }

    private var _binding: ScooterFragmentComposeBinding? = null
    private var getVehicleAsyncTask: AsyncTask<Void?, Void?, Response?>? = null
    private var mMap: GoogleMap? = null
    private var credit = 0.0
    private var deposit = 0.0
    private var scooter: Vehicle? = null
    private var speedLimitCustom: Int? = null
    private var category: Category? = null
    private var location: Location? = null
    var unlock: Boolean? = null

    /**
     * Bottom sheet state of this fragment's compose content
     */
    lateinit var scaffoldState: ModalBottomSheetState

    /**
     * Fragment's viewmodel associated with activity.
     */
    private val viewModel: MapViewModel by activityViewModels()

    // This property is only valid after onCreateView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = ScooterFragmentComposeBinding.inflate(inflater, container, false)
        val root = binding.root

        // Clears the credit and deposit flags each time the view is created, so a previous
        // detail's state is not shown.
        viewModel.updateShowCredit(false)
        viewModel.updateShowCreditInsufficient(false)
        viewModel.updateShowDepositInsufficient(false)

        val composeView = binding.composeView
        // Ties the composition, and every remembered state, to the view's lifecycle rather than
        // the fragment's.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            // Assigned only when the content first composes; reading scaffoldState before then
            // throws UninitializedPropertyAccessException.
            scaffoldState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Expanded
            )
            viewModel.updateBottomSheetCreated(true)
            // Runs before BottomSheet so the lateinit states are assigned before anything later in
            // the composition reads them.
            SetStates()
            BottomSheet()
        }

        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPref: SharedPreferences =
            requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE
            )
        // Amounts are stored as integer hundredths, so 1250 becomes 12.5; a missing key gives 0.0.
        credit = sharedPref.getInt("credit", 0) / 100.0
        deposit = sharedPref.getInt("deposit", 0) / 100.0

        (activity as MainActivity).categories?.getCategoryByIdString("scooter").also {
            category = it
            // Falls back to 0 when there is no "scooter" category or it has no custom limit.
            speedLimitCustom = it?.speedLimitCustom ?: 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            scooter = it.getParcelable("vehicle")
            // getBoolean gives false when the key is absent.
            unlock = it.getBoolean("unlock")
            location = it.getParcelable("location")
        }

        (activity as MainActivity).supportActionBar?.setTitle(getString(R.string.detail_bicycle_title_bar_global))
        setHasOptionsMenu(true)
        val sharedPref = requireContext().getSharedPreferences(
            "sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE
        )
        // These are read here and again in onViewCreated, which also runs when the view is
        // recreated without a new onCreate.
        credit = sharedPref.getInt("credit", 0) / 100.0
        deposit = sharedPref.getInt("deposit", 0) / 100.0
        // Download scooter
        getVehicleAsyncTask = Networking.getVehicleById(this, scooter!!.id!!, location)
        viewModel.updateDeviceDetailLoading(true)
    }

    private fun getCredit() {
        // Only the shortfall is passed on, never a negative amount: required 10.0 with 4.0 held
        // gives 6.0, and 12.0 held gives 0.0.
        val depositInsufficient = Math.max(0.0, scooter!!.requiredDeposit - deposit)
        val creditInsufficient = Math.max(0.0, scooter!!.requiredCredit - credit)
        (getActivity() as MainActivity).replaceFragment(
            CreditTabFragment.newInstance((getActivity() as MainActivity).creditRequirements?.list, depositInsufficient, creditInsufficient),
            "creditMain"
        )
    }

    private lateinit var name: MutableState<String>
    private lateinit var myBatteryText: MutableState<String>
    private lateinit var capacity: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var spz: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var brandImageLink: MutableState<String?>
    private lateinit var brandPainter: AsyncImagePainter

    @SuppressLint("RememberReturnType")
    @Composable
    fun SetStates() {
        name = remember { mutableStateOf("") }
        myBatteryText = remember { mutableStateOf("") }
        capacity = remember { mutableStateOf("") }
        priceText = remember { mutableStateOf("") }
        spz = remember { mutableStateOf("") }
        millage = remember { mutableStateOf("") }
        brandImageLink = remember { mutableStateOf("") }
        // The painter is keyed on the current link value, so a new link recomposes and loads a new
        // image; it starts from an empty string.
        brandPainter = rememberAsyncImagePainter(brandImageLink.value)
    }

    var buttonsRow: ConstrainedLayoutReference? = null
    var buttonUnlock: ConstrainedLayoutReference? = null
    var depositInsufficient: ConstrainedLayoutReference? = null
    var creditInsufficient: ConstrainedLayoutReference? = null
    var title: ConstrainedLayoutReference? = null
    var bicycleInfoTitle: ConstrainedLayoutReference? = null
    var bicycleInfo: ConstrainedLayoutReference? = null
    var creditView: ConstrainedLayoutReference? = null
    var creditViewTitle: ConstrainedLayoutReference? = null
    var creditViewBottomText: ConstrainedLayoutReference? = null
    var bonusTitle: ConstrainedLayoutReference? = null
    var imageBonus: ConstrainedLayoutReference? = null
    var bonusMoreButton: ConstrainedLayoutReference? = null

    lateinit var constraints: ConstraintSet
    private lateinit var constraintsBonus: ConstraintSet
    private lateinit var constraintsCredit: ConstraintSet
}
