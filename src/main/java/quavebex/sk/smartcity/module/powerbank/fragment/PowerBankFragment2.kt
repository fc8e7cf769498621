package quavebex.sk.smartcity.module.powerbank.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Visibility
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImagePainter
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.PowerbankFragment2Binding
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch

class PowerBankFragment2 : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(powerBankStation: PowerBankStation, showUnlockButton: Boolean) =
            PowerBankFragment2().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read back in onCreate.
                    putParcelable("powerBankStation", powerBankStation)
                    putBoolean("showUnlockButton", showUnlockButton)
                }
            }
    }

    private var _binding: PowerbankFragment2Binding? = null

    private var powerBankStation: PowerBankStation? = null

    var showUnlockButton: Boolean = false

    private var credit: Double = 0.0
    private var deposit: Double = 0.0

    private lateinit var batteryCount: MutableState<String>
    private lateinit var brandImageLink: MutableState<String>
    private lateinit var capacity: MutableState<String>
    private lateinit var name: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var brandPainter: AsyncImagePainter

    lateinit var scaffoldState: ModalBottomSheetState
    lateinit var constraints: ConstraintSet

    lateinit var title: ConstrainedLayoutReference
    lateinit var bicycleInfo: ConstrainedLayoutReference
    lateinit var bicycleInfoTitle: ConstrainedLayoutReference
    lateinit var buttonUnlock: ConstrainedLayoutReference
    lateinit var buttonsRow: ConstrainedLayoutReference
    lateinit var creditView: ConstrainedLayoutReference

    val viewModel: MapViewModel by activityViewModels()

    /**
     * Throws if used before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            powerBankStation = it.getParcelable("powerBankStation")
            showUnlockButton = it.getBoolean("showUnlockButton")
        }
        setHasOptionsMenu(true)
        (activity as MainActivity).supportActionBar?.title = getString(R.string.detail_bicycle_title_bar_global)
        lifecycleScope.launch {
            // The station comes from the arguments that newInstance sets, so this throws if the
            // fragment is created without them.
            Networking.getPowerBankStationById(this@PowerBankFragment2, powerBankStation!!.id)
        }
        viewModel.updateDeviceDetailLoading(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PowerbankFragment2Binding.inflate(inflater, container, false)
        // The view model is shared with the activity, so these flags are cleared here to stop a
        // warning from earlier state appearing before this detail sets them again.
        viewModel.updateShowCredit(false)
        viewModel.updateShowCreditInsufficient(false)
        viewModel.updateShowDepositInsufficient(false)
        binding.composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The sheet starts expanded so the detail is visible as soon as it is composed.
                // The state is reassigned to the field on every recomposition.
                scaffoldState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
                viewModel.updateBottomSheetCreated(true)
                SetStates()
                BottomSheet()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Credit and deposit are stored as whole hundredths, so a stored 250 becomes 2.5; a
        // missing key reads as 0.0.
        val sharedPreferences = requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        credit = sharedPreferences.getInt("credit", 0) / 100.0
        deposit = sharedPreferences.getInt("deposit", 0) / 100.0
    }

    private fun getCredit() {
        powerBankStation?.let {
            // Only the shortfall is ordered, never a negative amount: required 5.0 with 7.0 held
            // gives 0.0, and required 5.0 with 2.0 held gives 3.0.
            val orderedDeposit = if ((it.requiredDeposit - deposit) < 0) 0.0 else it.requiredDeposit - deposit
            val orderedCredit = if ((powerBankStation!!.requiredCredit - credit) < 0) 0.0 else powerBankStation!!.requiredCredit - credit
            (activity as MainActivity).replaceFragment(
                CreditTabFragment.newInstance(
                    (activity as MainActivity).creditRequirements?.list, orderedDeposit, orderedCredit
                )
                ,"creditMain"
            )
        }
    }

    private lateinit var constraintsCredit: ConstraintSet
    lateinit var creditInsufficient: ConstrainedLayoutReference
    lateinit var depositInsufficient: ConstrainedLayoutReference
    lateinit var creditViewTitle: ConstrainedLayoutReference
    lateinit var creditViewBottomText: ConstrainedLayoutReference

    @Composable
    private fun SetCreditViewConstraints() {
        // Reading these states inside the composable rebuilds the constraint set whenever either
        // flag changes.
        val ifShowCredit = viewModel.ifShowCreditInsufficient.observeAsState()
        val ifShowDeposit = viewModel.ifShowDepositInsufficient.observeAsState()
        constraintsCredit = ConstraintSet {
            creditViewTitle = createRefFor("creditViewTitle")
            creditInsufficient = createRefFor("creditInsufficient")
            depositInsufficient = createRefFor("depositInsufficient")
            creditViewBottomText = createRefFor("creditViewBottomText")

            // title is lateinit, so it must be assigned before this runs or an
            // UninitializedPropertyAccessException is thrown.
            constrain(title) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
            constrain(creditViewTitle) {
                top.linkTo(title.bottom)
                start.linkTo(parent.start)
                visibility = if (ifShowCredit.value == true) Visibility.Visible else Visibility.Gone
            }
            constrain(creditInsufficient) {
                top.linkTo(creditViewTitle.bottom)
                start.linkTo(parent.start)
                // Shown when either shortfall exists, so the bottom text can anchor to it when
                // only the credit warning applies.
                visibility = if (ifShowCredit.value == true || ifShowDeposit.value == true) Visibility.Visible else Visibility.Gone
            }
            constrain(depositInsufficient) {
                // Sits below the credit warning only when that one is shown
                if (ifShowCredit.value == true) {
                    top.linkTo(creditInsufficient.bottom)
                } else {
                    top.linkTo(creditViewTitle.bottom)
                }
                start.linkTo(parent.start)
                visibility = if (ifShowDeposit.value == true) Visibility.Visible else Visibility.Gone
            }
            constrain(creditViewBottomText) {
                // Anchors below the lowest visible warning.
                if (ifShowDeposit.value == true) {
                    top.linkTo(depositInsufficient.bottom)
                } else {
                    top.linkTo(creditInsufficient.bottom)
                }
                start.linkTo(parent.start)
            }
        }
    }
}
