/*
 * Shows the user's credit account screen: the credit balance, deposit, total bonus time,
 * per-category bonus time, free public-transport and parking tickets, and which vehicle categories
 * are active. Starting values come from the argument bundle that newInstance writes and onCreate
 * reads. onViewCreated binds the views and fills them; when no credit types were passed, it
 * instead shows a loading message through the parent's listener and starts an account fetch.
 * setData later refills the same views with new values. Tapping a category's info icon runs
 * showInactiveCategoryMessage, which opens an upgrade screen or a notice dialog as a child
 * fragment, depending on whether the category is active and on the state of the user's documents.
 * The host must be MainActivity and the parent fragment must implement
 * OnFragmentInteractionListener.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.model.Ticket
import quavebex.sk.smartcity.module.account.adapter.FreeTicketParkingAdapter
import quavebex.sk.smartcity.module.account.adapter.FreeTicketsAdapter
import quavebex.sk.smartcity.module.account.data.CreditRequirements
import quavebex.sk.smartcity.module.account.model.CreditRequirement
import quavebex.sk.smartcity.module.account.model.CreditType
import quavebex.sk.smartcity.module.account.model.FreeTicket
import quavebex.sk.smartcity.module.accountupgrade.fragment.BillingInformationFragment2
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.dialog.ExpiredDialogFragment
import quavebex.sk.smartcity.module.map.dialog.IncompleteUpgradeNoticeDialogFragment
import quavebex.sk.smartcity.module.map.dialog.RejectedNoticeDialogFragment
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import kotlinx.coroutines.launch

/**
 * Every view field below is lateinit and bound in onViewCreated, so onResume, setData,
 * updateBonusTime and the click handlers all depend on onViewCreated having run first. The
 * nullable data fields belong to the fragment instance, not its view, so they keep their values
 * when the view is destroyed and re-created.
 */
class CreditFragment : Fragment() {
    /**
     * Scoped to the host activity by activityViewModels, so bottomSheetCreated is the same
     * LiveData that other fragments of that activity use. It drives bottom_sheet visibility in
     * onResume and in the info-icon clicks.
     */
    private val viewModel: MapViewModel by activityViewModels()
    /**
     * Either unparcelled from the arguments or, when that is null, taken from
     * MainActivity.categories the first time onViewCreated or setData needs it.
     * showInactiveCategoryMessage looks categories up in it by idString.
     */
    private var categories: Categories? = null
    /**
     * Null until onCreate reads the arguments. When newInstance got a null credit the key is
     * absent and Bundle.getDouble returns 0.0, so the balance label shows 0.0 formatted.
     */
    private var credit: Double? = null
    private var freeTickets: ArrayList<FreeTicket>? = null
    /**
     * Named credit entries: the entry named deposit fills depositTextView, bonus_time fills
     * bonusTimeTextView, and the bonus_time_<category> entries feed createBonusTimes. A null list
     * here is what makes onViewCreated start an account fetch instead of filling the screen.
     */
    private var types: ArrayList<CreditType>? = null
    /**
     * Built in onCreate only when the bundle holds a list. The buy button and creditDialog read
     * MainActivity.creditRequirements instead of this field.
     */
    private var creditRequirements: CreditRequirements? = null
    /**
     * Set in onAttach from the parent fragment and cleared in onDetach. Its only use is showing a
     * loading message before the account fetch.
     */
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var creditTextView: TextView
    private lateinit var bonusTimeTextView: TextView
    private lateinit var depositTextView: TextView
    /**
     * Container whose visibility follows viewModel.bottomSheetCreated as well as showBottomSheet
     * and hideBottomSheet. removeBottomSheet also finds the child fragment placed in it by this
     * container's id.
     */
    lateinit var bottom_sheet: FrameLayout
    private lateinit var bicycleBonusTextView: TextView
    private lateinit var scooterBonusTextView: TextView
    private lateinit var mountainBicycleBonusTextView: TextView
    private lateinit var eBikeBonusTextView: TextView
    private lateinit var powerbankBonusTextView: TextView
    private lateinit var mopedBonusTextView: TextView
    private lateinit var bikeDepositTextView: TextView
    private lateinit var eBikeDepositTextView: TextView
    private lateinit var cuxDepositTextView: TextView
    private lateinit var powerBankDepositTextView: TextView
    private lateinit var scooterDepositTextView: TextView
    private lateinit var mhdDepositTextView: TextView
    private lateinit var parkingDepositTextView: TextView
    private lateinit var mountainBikeDepositTextView: TextView
    private lateinit var notActiveBicycleLayout: ConstraintLayout
    private lateinit var notActiveCuxLayout: ConstraintLayout
    private lateinit var notActivePowerBankLayout: ConstraintLayout
    private lateinit var notActiveEbikeLayout: ConstraintLayout
    private lateinit var notActiveScooterLayout: ConstraintLayout
    private lateinit var notActiveMHDLayout: ConstraintLayout
    private lateinit var notActiveParkingLayout: ConstraintLayout
    private lateinit var notActiveMountainBicycleLayout: ConstraintLayout
    private lateinit var bicycleConstraintLayout: ConstraintLayout
    private lateinit var mountainBicycleConstraintLayout: ConstraintLayout
    private lateinit var cuxConstraintLayout: ConstraintLayout
    private lateinit var powerbankConstraintLayout: ConstraintLayout
    private lateinit var eBikeConstraintLayout: ConstraintLayout
    private lateinit var scooterConstraintLayout: ConstraintLayout
    private lateinit var mhdConstraintLayout: ConstraintLayout
    private lateinit var parkingConstraintLayout: ConstraintLayout
    private lateinit var infoImageView: ImageView
    private lateinit var infoImageViewCux: ImageView
    private lateinit var infoImageViewPowerBank: ImageView
    private lateinit var infoImageViewEbike: ImageView
    private lateinit var infoImageViewMHD: ImageView
    private lateinit var infoImageViewParking: ImageView
    private lateinit var infoImageViewMountainBicycle: ImageView
    private lateinit var infoImageViewScooter: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewParking: RecyclerView
    /**
     * Free tickets split by kind: entries with an mhdTicket go here and the rest go into
     * freeTicketParking. They survive view re-creation, which is why onViewCreated rebuilds them
     * only when freeTicketMhd is null or empty.
     */
    private var freeTicketMhd: ArrayList<Ticket>? = null
    private var freeTicketParking: ArrayList<Ticket>? = null
    /**
     * Written only by setData, which stores the amount of the last ticket of each kind it
     * processed. With two MHD tickets of amounts 2 and 5, amountMhd ends at 5.
     */
    private var amountMhd = 0
    private var amountParking = 0
    /**
     * Activity-level preferences obtained from MainActivity.getPreferences in onCreate; only the
     * scooter_cux info click writes through editor. Both are assigned inside arguments?.let, so
     * the fragment must be created with arguments, as newInstance does, before that click can run.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    /**
     * Set to true when showInactiveCategoryMessage hits a null while deciding what to show, or
     * when the document data it needs is missing. It is set back to false after the upgrade screen
     * opens for a simple category. Within this class it is only written, never read.
     */
    var inactiveDialogCrash = false
    /**
     * Reads the bundle keys written by newInstance. Each getParcelable call returns null for a
     * missing key, so a missing types list makes onViewCreated fetch the account instead of
     * showing values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            credit = it.getDouble(ARG_CREDIT)
            types = it.getParcelableArrayList(ARG_TYPES)
            categories = it.getParcelable(ARG_CATEGORIES)
            freeTickets = it.getParcelableArrayList(ARG_FREE)
            val list = it.getParcelableArrayList<CreditRequirement>(ARG_CREDIT_REQUIREMENTS)
            if (list != null) {
                creditRequirements = CreditRequirements()
                creditRequirements!!.addAll(list)
            }
            // The cast requires the host to be MainActivity: another activity type throws
            // ClassCastException, and a null activity fails the !!.
            sharedPreferences = (activity as MainActivity?)!!.getPreferences(Context.MODE_PRIVATE)
            editor = sharedPreferences.edit()
        }
    }

    /**
     * Only inflates the layout. Every findViewById happens in onViewCreated, which receives the
     * view returned here.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_credit, container, false)
    }

    /**
     * Binds every lateinit view, then fills the views from the fields set in onCreate. setData
     * runs nearly the same filling code again, so a change to how deposit, bonus time or category
     * sections are shown must be made in both places.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        creditTextView = view.findViewById(R.id.creditTextView)
        bonusTimeTextView = view.findViewById(R.id.bonusTimeTextView)
        bikeDepositTextView = view.findViewById(R.id.bikeDepositTextView)
        cuxDepositTextView = view.findViewById(R.id.cuxDepositTextView)
        powerBankDepositTextView = view.findViewById(R.id.powerBankDepositTextView)
        eBikeDepositTextView = view.findViewById(R.id.eBikeDepositTextView)
        scooterDepositTextView = view.findViewById(R.id.scooterDepositTextView)
        depositTextView = view.findViewById(R.id.depositTextView)
        bicycleBonusTextView = view.findViewById(R.id.bicycleBonusTextView)
        mopedBonusTextView = view.findViewById(R.id.mopedBonusTextView)
        powerbankBonusTextView = view.findViewById(R.id.powerbankBonusTextView)
        eBikeBonusTextView = view.findViewById(R.id.eBikeBonusTextView)
        scooterBonusTextView = view.findViewById(R.id.scooterBonusTextView)
        mountainBicycleBonusTextView = view.findViewById(R.id.mountainBicycleBonusTextView)
        notActiveBicycleLayout = view.findViewById(R.id.notActiveBicycleLayout)
        notActiveCuxLayout = view.findViewById(R.id.notActiveCuxLayout)
        notActivePowerBankLayout = view.findViewById(R.id.notActivePowerBankLayout)
        notActiveEbikeLayout = view.findViewById(R.id.notActiveEbikeLayout)
        notActiveScooterLayout = view.findViewById(R.id.notActiveScooterLayout)
        infoImageView = view.findViewById(R.id.infoImageView)
        infoImageViewCux = view.findViewById(R.id.infoImageViewCux)
        infoImageViewPowerBank = view.findViewById(R.id.infoImageViewPowerBank)
        infoImageViewEbike = view.findViewById(R.id.infoImageViewEbike)
        infoImageViewMHD = view.findViewById(R.id.infoImageViewMHD)
        infoImageViewParking = view.findViewById(R.id.infoImageViewParking)
        infoImageViewMountainBicycle = view.findViewById(R.id.infoImageViewMountainBicycle)
        infoImageViewScooter = view.findViewById(R.id.infoImageViewScooter)
        mhdDepositTextView = view.findViewById(R.id.mhdDepositTextView)
        parkingDepositTextView = view.findViewById(R.id.parkingDepositTextView)
        mountainBikeDepositTextView = view.findViewById(R.id.mountainBikeDepositTextView)
        notActiveMHDLayout = view.findViewById(R.id.notActiveMHDLayout)
        notActiveParkingLayout = view.findViewById(R.id.notActiveParkingLayout)
        notActiveMountainBicycleLayout = view.findViewById(R.id.notActiveMountainBicycleLayout)
        bicycleConstraintLayout = view.findViewById(R.id.bicycleConstraintLayout)
        mountainBicycleConstraintLayout = view.findViewById(R.id.mountainBicycleConstraintLayout)
        cuxConstraintLayout = view.findViewById(R.id.cuxConstraintLayout)
        powerbankConstraintLayout = view.findViewById(R.id.powerbankConstraintLayout)
        eBikeConstraintLayout = view.findViewById(R.id.eBikeConstraintLayout)
        scooterConstraintLayout = view.findViewById(R.id.scooterConstraintLayout)
        parkingConstraintLayout = view.findViewById(R.id.parkingConstraintLayout)
        mhdConstraintLayout = view.findViewById(R.id.mhdConstraintLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerViewParking = view.findViewById(R.id.recyclerViewParking)
        bottom_sheet = view.findViewById(R.id.bottom_sheet)
        // A RecyclerView shows nothing without a layout manager, so both lists get a vertical
        // LinearLayoutManager before their adapters are set at the end of this method.
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        recyclerViewParking.setLayoutManager(LinearLayoutManager(requireContext()))
        // Here we set all data
        val buyCreditButton = view.findViewById<Button>(R.id.buyCreditButton)
        creditTextView.setText(DecimalNumberUtil.format(credit) + " €")
        // Starts at 0.0, so the label reads 0.0 formatted when types has no entry named deposit.
        // If several entries are named deposit, the last one wins. For types [deposit 5.0,
        // bonus_time 120.0], the deposit label shows 5.0 formatted followed by " €", and bonus
        // time shows TimeUtils.getTimeString6(120).
        var deposit = 0.0
        if (types != null) {
            val size = types!!.size
            for (i in 0 until size) {
                if (types!![i].name == "deposit") {
                    deposit = types!![i].amount
                }
                if (types!![i].name == "bonus_time") {
                    // The Double amount is truncated by toInt before formatting, so 90.9 is passed
                    // as 90.
                    bonusTimeTextView.text = TimeUtils.getTimeString6(
                        types!![i].amount.toInt()
                    )
                    types!![i].amount
                }
            }
            // The fallback to the activity's categories runs only inside the types != null branch.
            // When types is null, the category sections are not touched here and are first filled
            // by setData.
            if (categories == null) {
                categories = (activity as MainActivity?)!!.categories
            }
            if (categories != null) {
                if (!categories!!.visibleCategories.isNullOrEmpty()) {
                    for (category in categories!!.visibleCategories) {
                        // Each recognised idString reveals its own section, then uses
                        // MainActivity.isCategoryActive to choose between the green active label
                        // and the not-active layout. Visible categories with other ids are
                        // ignored. Sections of categories missing from visibleCategories keep
                        // whatever visibility the layout gives them.
                        when (category.idString) {
                            "bicycle" -> {
                                bicycleConstraintLayout.visibility = View.VISIBLE
                                if ((activity as MainActivity?)!!.isCategoryActive("bicycle")) {
                                    bikeDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorGreen500
                                        )
                                    )
                                    bikeDepositTextView.setText(R.string.credit_active_category_my_account)
                                    bikeDepositTextView.visibility = View.VISIBLE
                                    notActiveBicycleLayout.visibility = View.GONE
                                } else {
                                    bikeDepositTextView.visibility = View.GONE
                                    notActiveBicycleLayout.visibility = View.VISIBLE
                                    bikeDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorPrimary
                                        )
                                    )
                                }
                            }
                            "powerbank" -> {
                                powerbankConstraintLayout.visibility = View.VISIBLE
                                if ((activity as MainActivity?)!!.isCategoryActive("powerbank")) {
                                    powerBankDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorGreen500
                                        )
                                    )
                                    powerBankDepositTextView.setText(R.string.credit_active_category_my_account)
                                    notActivePowerBankLayout.visibility = View.GONE
                                    powerBankDepositTextView.visibility = View.VISIBLE
                                } else {
                                    powerBankDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorPrimary
                                        )
                                    )
                                    notActivePowerBankLayout.visibility = View.VISIBLE
                                    powerBankDepositTextView.visibility = View.GONE
                                }
                            }
                            "bicycle_mountain_electric" -> {
                                mountainBicycleConstraintLayout.visibility = View.VISIBLE
                                if ((activity as MainActivity?)!!.isCategoryActive("bicycle_mountain_electric")) {
                                    mountainBikeDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorGreen500
                                        )
                                    )
                                    mountainBikeDepositTextView.setText(R.string.credit_active_category_my_account)
                                    notActiveMountainBicycleLayout.visibility = View.GONE
                                    mountainBikeDepositTextView.visibility = View.VISIBLE
                                } else {
                                    mountainBikeDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorPrimary
                                        )
                                    )
                                    notActiveMountainBicycleLayout.visibility = View.VISIBLE
                                    mountainBikeDepositTextView.visibility = View.GONE
                                }
                            }
                            "scooter_cux" -> {
                                cuxConstraintLayout.visibility = View.VISIBLE
                                if ((activity as MainActivity?)!!.isCategoryActive("scooter_cux")) {
                                    cuxDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorGreen500
                                        )
                                    )
                                    cuxDepositTextView.setText(R.string.credit_active_category_my_account)
                                    notActiveCuxLayout.visibility = View.GONE
                                    cuxDepositTextView.visibility = View.VISIBLE
                                } else {
                                    cuxDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorPrimary
                                        )
                                    )
                                    notActiveCuxLayout.visibility = View.VISIBLE
                                    cuxDepositTextView.visibility = View.GONE
                                }
                            }
                            "scooter" -> {
                                scooterConstraintLayout.visibility = View.VISIBLE
                                if ((activity as MainActivity?)!!.isCategoryActive("scooter")) {
                                    scooterDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorGreen500
                                        )
                                    )
                                    scooterDepositTextView.setText(R.string.credit_active_category_my_account)
                                    notActiveScooterLayout.visibility = View.GONE
                                    scooterDepositTextView.visibility = View.VISIBLE
                                } else {
                                    scooterDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorPrimary
                                        )
                                    )
                                    notActiveScooterLayout.visibility = View.VISIBLE
                                    scooterDepositTextView.visibility = View.GONE
                                }
                            }
                            "bicycle_electric" -> {
                                eBikeConstraintLayout.visibility = View.VISIBLE
                                if ((activity as MainActivity?)!!.isCategoryActive("bicycle_electric")) {
                                    eBikeDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorGreen500
                                        )
                                    )
                                    eBikeDepositTextView.setText(R.string.credit_active_category_my_account)
                                    notActiveEbikeLayout.visibility = View.GONE
                                    eBikeDepositTextView.visibility = View.VISIBLE
                                } else {
                                    eBikeDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorPrimary
                                        )
                                    )
                                    notActiveEbikeLayout.visibility = View.VISIBLE
                                    eBikeDepositTextView.visibility = View.GONE
                                }
                            }
                            "public_transport" -> {
                                mhdConstraintLayout.visibility = View.VISIBLE
                                // Unlike the vehicle categories, the two public categories only
                                // reveal their not-active layout when inactive and leave their
                                // deposit text view as it is.
                                if ((activity as MainActivity?)!!.isCategoryActive("public_transport")) {
                                    mhdDepositTextView.setText(R.string.credit_active_category_my_account)
                                    mhdDepositTextView.visibility = View.VISIBLE
                                    mhdDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorGreen500
                                        )
                                    )
                                } else {
                                    notActiveMHDLayout.visibility = View.VISIBLE
                                }
                            }
                            "public_parking" -> {
                                parkingConstraintLayout.visibility = View.VISIBLE
                                if ((activity as MainActivity?)!!.isCategoryActive("public_parking")) {
                                    parkingDepositTextView.setText(R.string.credit_active_category_my_account)
                                    parkingDepositTextView.visibility = View.VISIBLE
                                    parkingDepositTextView.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorGreen500
                                        )
                                    )
                                } else {
                                    notActiveParkingLayout.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The parent fragment shows the loading text. The safe call skips it when listener is
            // null, which is the case after onDetach.
            listener?.onDataLoading(R.string.progress_loading_data_global)
            // When there are no credit types yet, the account fetch starts at once. lifecycleScope
            // belongs to the fragment, so destroying the fragment cancels the fetch.
            lifecycleScope.launch {
                Networking.getAccount(this@CreditFragment)
            }
        }
        // Runs in both branches, so while the account is being fetched the label shows 0.0
        // formatted.
        depositTextView.setText(DecimalNumberUtil.format(deposit) + " €")
        // Opens the credit purchase screen under the tag creditMain. It passes the requirement
        // list held by MainActivity, not this fragment's own creditRequirements field.
        buyCreditButton.setOnClickListener {
            (activity as MainActivity?)!!.replaceFragment(
                CreditTabFragment.newInstance((activity as MainActivity?)!!.creditRequirements?.getList()),
                "creditMain"
            )
        }
        // updateBonusTime reads the types field through createBonusTimes, so it must run after
        // types is set. With types null, every per-category label reads 0min.
        updateBonusTime()
        setInfoClickListeners()
        // The outer isNullOrEmpty already excludes size 0. Each ticket with an mhdTicket becomes a
        // Ticket named with its name, a space and its type name; a null type prints as the text
        // null after the space, because Kotlin string concatenation renders null that way. Every
        // other ticket must carry a parkingTicket with a non-null name, or the !! throws.
        if (!freeTickets.isNullOrEmpty()) {
            if (freeTickets!!.size > 0) {
                // When the view is re-created the fragment keeps freeTicketMhd, so a non-empty
                // list is reused rather than appended to again. Both lists are replaced together
                // whenever a rebuild happens, so the parking list starts empty as well.
                if (freeTicketMhd.isNullOrEmpty()) {
                    freeTicketMhd = ArrayList()
                    freeTicketParking = ArrayList()
                    for (i in freeTickets!!.indices) {
                        if (freeTickets!![i].mhdTicket != null) {
                            freeTicketMhd!!.add(
                                Ticket(
                                    freeTickets!![i].mhdTicket!!.name + " " + freeTickets!![i].mhdTicket!!.type?.name,
                                    freeTickets!![i].amount
                                )
                            )
                        } else {
                            freeTicketParking!!.add(
                                Ticket(
                                    freeTickets!![i].parkingTicket!!.name!!,
                                    freeTickets!![i].amount
                                )
                            )
                        }
                    }
                }
            }
        }
        // When freeTickets was null or empty, these adapters receive the lists as they stand,
        // which may still be null.
        recyclerView.adapter = FreeTicketsAdapter(freeTicketMhd)
        recyclerViewParking.adapter = FreeTicketParkingAdapter(freeTicketParking)
    }

    /**
     * Fetches immediately, as onViewCreated does when there are no credit types, and is cancelled
     * with the fragment's lifecycleScope.
     */
    fun getAccount() {
        lifecycleScope.launch {
            Networking.getAccount(this@CreditFragment)
        }
    }

    /**
     * Observing with viewLifecycleOwner ties the observer to the view, so it stops when the view
     * is destroyed. Only an explicit false hides the sheet; both true and null make it visible.
     */
    override fun onResume() {
        super.onResume()
        viewModel.bottomSheetCreated.observe(viewLifecycleOwner
        ) { show ->
            if (show == false) {
                bottom_sheet.visibility = View.GONE
            } else {
                bottom_sheet.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each icon click registers an observer that shows the bottom sheet once bottomSheetCreated is
     * true, then runs the category flow for that icon's idString. LiveData delivers the current
     * value to a new active observer, so a sheet that was already created appears at once. The
     * vehicle icons also refresh the bonus labels; the public transport and parking icons do not.
     */
    private fun setInfoClickListeners() {
        infoImageView.setOnClickListener(View.OnClickListener {
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner
            ) { created -> if (created == true) showBottomSheet() }
            showInactiveCategoryMessage("bicycle")
            updateBonusTime()
        })
        infoImageViewCux.setOnClickListener(View.OnClickListener {
            // Stored in the activity preferences before the category flow starts. commit writes
            // synchronously and returns whether it succeeded, unlike apply.
            editor.putString("TAG_ACTIVATION_CATEGORY_CREDIT", "scooter_cux")
            editor.commit()
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner
            ) { created -> if (created == true) showBottomSheet() }
            showInactiveCategoryMessage("scooter_cux")
            updateBonusTime()
        })
        infoImageViewPowerBank.setOnClickListener(View.OnClickListener {
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner
            ) { created -> if (created == true) showBottomSheet() }
            showInactiveCategoryMessage("powerbank")
            updateBonusTime()
        })
        infoImageViewEbike.setOnClickListener(View.OnClickListener {
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner
            ) { created -> if (created == true) showBottomSheet() }
            showInactiveCategoryMessage("bicycle_electric")
            updateBonusTime()
        })
        infoImageViewMountainBicycle.setOnClickListener(View.OnClickListener {
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner
            ) { created -> if (created == true) showBottomSheet() }
            showInactiveCategoryMessage("bicycle_mountain_electric")
            updateBonusTime()
        })
        infoImageViewScooter.setOnClickListener(View.OnClickListener {
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner
            ) { created -> if (created == true) showBottomSheet() }
            showInactiveCategoryMessage("scooter")
            updateBonusTime()
        })
        infoImageViewMHD.setOnClickListener(View.OnClickListener {
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner
            ) { created -> if (created == true) showBottomSheet() }
            showInactiveCategoryMessage("public_transport")
        })
        infoImageViewParking.setOnClickListener(View.OnClickListener {
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner
            ) { created -> if (created == true) showBottomSheet() }
            showInactiveCategoryMessage("public_parking")
        })
    }

    /**
     * Each entry from createBonusTimes sets one label. A positive amount shows "+" followed by
     * TimeUtils.getTimeString6 of the truncated value; zero or a negative amount shows 0min. For
     * example, 45.0 shows "+" plus getTimeString6(45), while 0.4 is still positive and shows "+"
     * plus getTimeString6(0). Names that match no branch fall to else and change nothing.
     */
    fun updateBonusTime() {
        val bonusTimes = createBonusTimes()
        for (i in bonusTimes.indices) {
            when (bonusTimes[i].name) {
                "bonus_time_bicycle" -> {
                    if (bonusTimes[i].amount > 0) {
                        bicycleBonusTextView.text = "+" + TimeUtils.getTimeString6(
                            bonusTimes[i].amount.toInt()
                        )
                    } else {
                        bicycleBonusTextView.text = "0min"
                    }
                }
                "bonus_time_scooter_cux" -> {
                    if (bonusTimes[i].amount > 0) {
                        mopedBonusTextView.text = "+" + TimeUtils.getTimeString6(
                            bonusTimes[i].amount.toInt()
                        )
                    } else {
                        mopedBonusTextView.text = "0min"
                    }
                }
                "bonus_time_powerbank" -> {
                    if (bonusTimes[i].amount > 0) {
                        powerbankBonusTextView.text = "+" + TimeUtils.getTimeString6(
                            bonusTimes[i].amount.toInt()
                        )
                    } else {
                        powerbankBonusTextView.text = "0min"
                    }
                }
                "bonus_time_bicycle_mountain_electric" -> {
                    if (bonusTimes[i].amount > 0) {
                        mountainBicycleBonusTextView.text = "+" + TimeUtils.getTimeString6(
                            bonusTimes[i].amount.toInt()
                        )
                    } else {
                        mountainBicycleBonusTextView.text = "0min"
                    }
                }
                "bonus_time_bicycle_electric" -> {
                    if (bonusTimes[i].amount > 0) {
                        eBikeBonusTextView.text = "+" + TimeUtils.getTimeString6(
                            bonusTimes[i].amount.toInt()
                        )
                    } else {
                        eBikeBonusTextView.text = "0min"
                    }
                }
                "bonus_time_electro_bike" -> {
                }
                "bonus_time_scooter" -> {
                    if (bonusTimes[i].amount > 0) {
                        scooterBonusTextView.text = "+" + TimeUtils.getTimeString6(
                            bonusTimes[i].amount.toInt()
                        )
                    } else {
                        scooterBonusTextView.text = "0min"
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Decides what to show when a category's info icon is tapped. Nothing happens unless the
     * category exists in categories and its disable flag is 0. Simple categories open the upgrade
     * screen when inactive. scooter_cux and bicycle_mountain_electric are judged by the states of
     * the user's documents. canoe is excluded from the first branch and matched by neither, so it
     * shows nothing.
     */
    private fun showInactiveCategoryMessage(categoryIdString: String) {
        // This reads the named preferences file "sk.quavebex.smartcity.preferences", which is not the
        // activity preferences that editor writes to.
        val sharedPreferences = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val category = categories?.getCategoryByIdString(categoryIdString)
        if (category != null) {
            if (category.disable == 0) {
                try {
                    // Covers every category except the three listed. Because activity is read with
                    // as? and a safe call, a host that is not MainActivity, or a detached
                    // fragment, yields null. The trailing !! then throws a NullPointerException,
                    // which the catches below turn into inactiveDialogCrash = true.
                    if (categoryIdString != "scooter_cux" && categoryIdString != "canoe" && categoryIdString != "bicycle_mountain_electric") {
                        if (!(activity as? MainActivity)?.isCategoryActive(categoryIdString)!!) {
                            val deposit =
                                sharedPreferences!!.getInt("deposit", 0)
                            val categoryDeposit = when (categoryIdString) {
                                "bicycle" -> (activity as? MainActivity)?.creditRequirements?.getBicycleDeposit()
                                "powerbank" -> (activity as? MainActivity)?.creditRequirements?.getPowerBankDeposit()
                                else -> 0.0
                            }
                            // MainFragment2 is placed through childFragmentManager into the
                            // mainForUserData container of this fragment's own layout. The back
                            // stack name MAIN means Back pops it and returns to the credit screen.
                            val mainFragment = MainFragment2.newInstance(
                                0,
                                categories!!.getCategoryByIdString(categoryIdString)
                            )
                            val transaction = childFragmentManager.beginTransaction()
                            transaction.replace(R.id.mainForUserData, mainFragment)
                                .addToBackStack("MAIN").commit()
                            // Reset only once the screen has opened without a null interrupting;
                            // the catches below record the opposite case.
                            inactiveDialogCrash = false
                        }
                    }
                } catch (ex: KotlinNullPointerException) {
                    inactiveDialogCrash = true
                } catch (ex: NullPointerException) {
                    inactiveDialogCrash = true
                }
                // Runs after the try block whatever its outcome. The two flows never both act,
                // because the first block excludes these two ids.
                if (categoryIdString == "scooter_cux" || categoryIdString == "bicycle_mountain_electric") {
                    var tempStringErrorMessage: String
                    var tempString: String
                    var expired = false
                    var rejected = false
                    var approved = false
                    var pending = false
                    val documents = (activity as? MainActivity)?.documents
                    // Each of the two ids reads its own list of required document types from its
                    // category. A null list, or null documents from the activity, ends in
                    // inactiveDialogCrash = true.
                    var requiredCustomerDocuments: ArrayList<String>? = null
                    if (categoryIdString == "scooter_cux") {
                        requiredCustomerDocuments =
                            categories?.getCategoryByIdString("scooter_cux")?.requiredCustomerDocuments
                    } else if (categoryIdString == "bicycle_mountain_electric") {
                        requiredCustomerDocuments =
                            categories?.getCategoryByIdString("bicycle_mountain_electric")?.requiredCustomerDocuments
                    }
                    // Only documents whose type appears in the category's required list count.
                    // Each matching document sets one flag according to its state, and every
                    // rejected one adds a line to the error message.
                    if (documents != null && requiredCustomerDocuments != null) {
                        // Set for a required document whose state is none of the known ones
                        var deposit = false
                        tempStringErrorMessage = ""
                        // The nested loops compare every document with every required type, so the
                        // work grows as documents times required types.
                        for (i in documents.indices) {
                            for (j in requiredCustomerDocuments.indices) {
                                if (documents[i].type == requiredCustomerDocuments[j]) {
                                    when (documents[i].state) {
                                        "expired" -> {
                                            expired = true
                                        }
                                        "approved" -> {
                                            approved = true
                                        }
                                        "rejected" -> {
                                            // The text for a rejected document is chosen by its
                                            // type and the reason by its message. Both default to
                                            // an empty string for values not listed, so an unknown
                                            // type and message still add a line consisting of " -
                                            // " and a newline.
                                            tempString = when (documents[i].type) {
                                                "identity_card" -> getString(R.string.account_reject_id_without_photo_my_account)
                                                "identity_card_a" -> getString(R.string.account_upgrade_reject_id_card_front_my_account)
                                                "identity_card_b" -> getString(R.string.account_upgrade_reject_id_card_back_my_account)
                                                "photo_with_id" -> getString(R.string.account_upgrade_reject_photo_my_account)
                                                "driving_license_a" -> getString(R.string.account_upgrade_reject_driving_license_front_my_account)
                                                "driving_license_b" -> getString(R.string.account_upgrade_reject_driving_license_back_my_account)
                                                else -> ""
                                            }
                                            val moreErrors = when (documents[i].message) {
                                                "unauthorized" -> getString(R.string.account_upgrade_reject_unauthorized_my_account)
                                                "invalid_photo_with_id" -> getString(R.string.account_upgrade_reject_invalid_photo_with_id_my_account)
                                                "registration_different_person" -> getString(R.string.account_upgrade_reject_different_person_my_account)
                                                else -> ""
                                            }
                                            tempStringErrorMessage =
                                                "$tempStringErrorMessage$tempString - $moreErrors\n"
                                            rejected = true
                                        }
                                        "pending" -> {
                                            pending = true
                                        }
                                        else -> {
                                            deposit = true
                                        }
                                    }
                                }
                            }
                        }
                        val sharedDeposit: Int = sharedPreferences!!.getInt("deposit", 0)
                        val requiredDeposit = if (categoryIdString == "scooter_cux") {
                            (activity as? MainActivity)?.creditRequirements?.getCUXDeposit()
                        } else {
                            (activity as? MainActivity)?.creditRequirements?.getMtbDeposit()
                        }
                        // Priority order: expired, then rejected, then an unrecognised state with
                        // nothing approved or pending, then an unrecognised state alongside an
                        // approved or pending one, then pending alone, then a plain inactive
                        // category. Only the first match runs. For example, a rejected
                        // identity_card_a with message unauthorized plus a pending photo_with_id
                        // sets both rejected and pending, and only the rejected dialog appears.
                        if (expired) {
                            val expiredDialogFragment =
                                ExpiredDialogFragment.newInstance(
                                    categories!!.getCategoryByIdString(
                                        categoryIdString
                                    )
                                )
                            // Every notice uses the tag cuxNoticeDialogFragment, including those
                            // for bicycle_mountain_electric.
                            expiredDialogFragment.show(
                                childFragmentManager,
                                "cuxNoticeDialogFragment"
                            )
                        } else if (rejected) {
                            val rejectedDialogFragment =
                                RejectedNoticeDialogFragment.newInstance(
                                    categories!!.getCategoryByIdString(
                                        categoryIdString
                                    ), tempStringErrorMessage
                                )
                            rejectedDialogFragment.show(
                                childFragmentManager,
                                "cuxNoticeDialogFragment"
                            )
                        } else if (deposit && !approved && !pending) {
                            // Here deposit is the flag set by an unrecognised document state, not
                            // an amount.
                            val mainFragment = MainFragment2.newInstance(
                                0,
                                categories!!.getCategoryByIdString(categoryIdString)
                            )
                            val transaction = childFragmentManager.beginTransaction()
                            transaction.replace(R.id.mainForUserData, mainFragment)
                                .addToBackStack("MAIN").commit()
                        } else if (deposit && (approved || pending)) {
                            val dialogFragment = IncompleteUpgradeNoticeDialogFragment.newInstance(
                                categories!!.getCategoryByIdString(categoryIdString),
                                categories!!
                            )
                            dialogFragment.show(childFragmentManager, "cuxNoticeDialogFragment")
                        } else if (pending) {
                            // Reached when documents are pending with no expired, rejected or
                            // unrecognised state. It opens the same upgrade screen as an inactive
                            // category.
                            val mainFragment = MainFragment2.newInstance(
                                0,
                                categories!!.getCategoryByIdString(categoryIdString)
                            )
                            val transaction = childFragmentManager.beginTransaction()
                            transaction.replace(R.id.mainForUserData, mainFragment)
                                .addToBackStack("MAIN").commit()
                        } else if (!(activity as MainActivity?)!!.isCategoryActive(
                                categoryIdString
                            )
                        ) {
                            // Reached when every matching document is approved or none matched.
                            // Only an inactive category gets here, so an approved, active category
                            // shows nothing.
                            val mainFragment = MainFragment2.newInstance(
                                0,
                                categories!!.getCategoryByIdString(categoryIdString)
                            )
                            val transaction = childFragmentManager.beginTransaction()
                            transaction.replace(R.id.mainForUserData, mainFragment)
                                .addToBackStack("MAIN").commit()
                        }
                    } else {
                        // Either the activity's document list or the category's required list was
                        // null, so no decision is made and the flag records that.
                        inactiveDialogCrash = true
                    }
                }
            }
        }
    }

    /**
     * Builds the dialog only while attached; with no activity, nothing is shown. OK opens the
     * credit purchase screen under the tag creditMain, using MainActivity's requirement list, and
     * Cancel just dismisses.
     */
    private fun creditDialog(fragment: Fragment) {
        var dialog: AlertDialog? = null
        val activity = activity
        if (activity != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setPositiveButton(R.string.dialog_ok_button_global) { dialog, id ->
                (activity as MainActivity).replaceFragment(
                    CreditTabFragment.newInstance(activity.creditRequirements?.getList()),
                    "creditMain"
                )
                dialog.dismiss()
            }
            builder.setNegativeButton(
                R.string.dialog_cancel_button_global
            ) { dialog, id -> dialog.dismiss() }
            builder.setTitle("Your have to buy deposit")
            builder.setMessage("To buy deposit, click the ok button")
            dialog = builder.create()
        }
        dialog?.show()
    }

    /**
     * Requires this fragment to be nested in a parent fragment that implements
     * OnFragmentInteractionListener. Otherwise attaching fails with a RuntimeException, whose
     * message begins with null when there is no parent at all.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is OnFragmentInteractionListener) {
            listener = parentFragment as OnFragmentInteractionListener?
        } else {
            throw RuntimeException(
                parentFragment.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * After detaching, the safe call in onViewCreated skips the loading message rather than
     * calling into the former parent.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the parent fragment. onDataLoading receives a string resource id to display
     * while the account loads.
     */
    interface OnFragmentInteractionListener {
        fun onDataLoading(textResource: Int)
    }

    /**
     * Refills the visible screen with new values. It touches lateinit views, so calling it before
     * onViewCreated throws UninitializedPropertyAccessException. Unlike onViewCreated, it always
     * rebuilds the free-ticket lists and updates the category sections even when types is null.
     */
    fun setData(credit: Double, types: ArrayList<CreditType>?, freeTickets: ArrayList<FreeTicket>) {
        this.credit = credit
        this.types = types
        this.creditRequirements = creditRequirements
        this.freeTickets = freeTickets
        freeTicketMhd = null
        freeTicketParking = null
        creditTextView.setText(DecimalNumberUtil.format(credit) + " €")
        if (!freeTickets.isNullOrEmpty()) {
            if (freeTickets.size > 0) {
                // The lists are cleared above, so each call rebuilds them from the given tickets.
                if (freeTicketMhd.isNullOrEmpty()) {
                    freeTicketMhd = ArrayList()
                    freeTicketParking = ArrayList()
                    for (i in freeTickets.indices) {
                        if (freeTickets[i].mhdTicket != null) {
                            freeTicketMhd!!.add(
                                Ticket(
                                    freeTickets[i].mhdTicket!!.name + " " + freeTickets[i].mhdTicket!!.type?.name,
                                    freeTickets[i].amount
                                )
                            )
                            // Overwritten for each MHD ticket, so after the loop it holds the
                            // amount of the last one.
                            amountMhd = freeTickets[i].amount
                        } else {
                            freeTicketParking!!.add(
                                Ticket(
                                    freeTickets[i].parkingTicket!!.name!!,
                                    freeTickets[i].amount
                                )
                            )
                            amountParking = freeTickets[i].amount
                        }
                    }
                }
            }
        }
        // The adapters are recreated rather than notified, so they show exactly the lists just
        // built, or null when freeTickets was empty.
        recyclerView.adapter = FreeTicketsAdapter(freeTicketMhd)
        recyclerViewParking.adapter = FreeTicketParkingAdapter(freeTicketParking)
        // As in onViewCreated, the last deposit entry wins and a missing one leaves 0.0.
        var deposit = 0.0
        if (types != null) {
            val size = types.size
            for (i in 0 until size) {
                if (types[i].name == "deposit") {
                    deposit = types[i].amount
                }
                if (types[i].name == "bonus_time") {
                    bonusTimeTextView.text = TimeUtils.getTimeString6(
                        types[i].amount.toInt()
                    )
                    types[i].amount
                }
            }
        }
        // Here the fallback to MainActivity.categories runs even when types is null.
        if (categories == null) {
            categories = (activity as MainActivity?)!!.categories
        }
        if (categories != null) {
            if (!categories!!.visibleCategories.isNullOrEmpty()) {
                for (category in categories!!.visibleCategories) {
                    when (category.idString) {
                        "bicycle" -> {
                            bicycleConstraintLayout.visibility = View.VISIBLE
                            if ((activity as MainActivity?)!!.isCategoryActive("bicycle")) {
                                bikeDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorGreen500
                                    )
                                )
                                bikeDepositTextView.setText(R.string.credit_active_category_my_account)
                                bikeDepositTextView.visibility = View.VISIBLE
                                notActiveBicycleLayout.visibility = View.GONE
                            } else {
                                bikeDepositTextView.visibility = View.GONE
                                notActiveBicycleLayout.visibility = View.VISIBLE
                                bikeDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorPrimary
                                    )
                                )
                            }
                        }
                        "powerbank" -> {
                            powerbankConstraintLayout.visibility = View.VISIBLE
                            if ((activity as MainActivity?)!!.isCategoryActive("powerbank")) {
                                powerBankDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorGreen500
                                    )
                                )
                                powerBankDepositTextView.setText(R.string.credit_active_category_my_account)
                                notActivePowerBankLayout.visibility = View.GONE
                                powerBankDepositTextView.visibility = View.VISIBLE
                            } else {
                                powerBankDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorPrimary
                                    )
                                )
                                notActivePowerBankLayout.visibility = View.VISIBLE
                                powerBankDepositTextView.visibility = View.GONE
                            }
                        }
                        "bicycle_mountain_electric" -> {
                            mountainBicycleConstraintLayout.visibility = View.VISIBLE
                            if ((activity as MainActivity?)!!.isCategoryActive("bicycle_mountain_electric")) {
                                mountainBikeDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorGreen500
                                    )
                                )
                                mountainBikeDepositTextView.setText(R.string.credit_active_category_my_account)
                                notActiveMountainBicycleLayout.visibility = View.GONE
                                mountainBikeDepositTextView.visibility = View.VISIBLE
                            } else {
                                mountainBikeDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorPrimary
                                    )
                                )
                                notActiveMountainBicycleLayout.visibility = View.VISIBLE
                                mountainBikeDepositTextView.visibility = View.GONE
                            }
                        }
                        "scooter_cux" -> {
                            cuxConstraintLayout.visibility = View.VISIBLE
                            if ((activity as MainActivity?)!!.isCategoryActive("scooter_cux")) {
                                cuxDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorGreen500
                                    )
                                )
                                cuxDepositTextView.setText(R.string.credit_active_category_my_account)
                                notActiveCuxLayout.visibility = View.GONE
                                cuxDepositTextView.visibility = View.VISIBLE
                            } else {
                                cuxDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorPrimary
                                    )
                                )
                                notActiveCuxLayout.visibility = View.VISIBLE
                                cuxDepositTextView.visibility = View.GONE
                            }
                        }
                        "scooter" -> {
                            scooterConstraintLayout.visibility = View.VISIBLE
                            if ((activity as MainActivity?)!!.isCategoryActive("scooter")) {
                                scooterDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorGreen500
                                    )
                                )
                                scooterDepositTextView.setText(R.string.credit_active_category_my_account)
                                notActiveScooterLayout.visibility = View.GONE
                                scooterDepositTextView.visibility = View.VISIBLE
                            } else {
                                scooterDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorPrimary
                                    )
                                )
                                notActiveScooterLayout.visibility = View.VISIBLE
                                scooterDepositTextView.visibility = View.GONE
                            }
                        }
                        "bicycle_electric" -> {
                            eBikeConstraintLayout.visibility = View.VISIBLE
                            if ((activity as MainActivity?)!!.isCategoryActive("bicycle_electric")) {
                                eBikeDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorGreen500
                                    )
                                )
                                eBikeDepositTextView.setText(R.string.credit_active_category_my_account)
                                notActiveEbikeLayout.visibility = View.GONE
                                eBikeDepositTextView.visibility = View.VISIBLE
                            } else {
                                eBikeDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorPrimary
                                    )
                                )
                                notActiveEbikeLayout.visibility = View.VISIBLE
                                eBikeDepositTextView.visibility = View.GONE
                            }
                        }
                        "public_transport" -> {
                            mhdConstraintLayout.visibility = View.VISIBLE
                            if ((activity as MainActivity?)!!.isCategoryActive("public_transport")) {
                                mhdDepositTextView.setText(R.string.credit_active_category_my_account)
                                mhdDepositTextView.visibility = View.VISIBLE
                                mhdDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorGreen500
                                    )
                                )
                            } else {
                                notActiveMHDLayout.visibility = View.VISIBLE
                            }
                        }
                        "public_parking" -> {
                            parkingConstraintLayout.visibility = View.VISIBLE
                            if ((activity as MainActivity?)!!.isCategoryActive("public_parking")) {
                                parkingDepositTextView.setText(R.string.credit_active_category_my_account)
                                parkingDepositTextView.visibility = View.VISIBLE
                                parkingDepositTextView.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.colorGreen500
                                    )
                                )
                            } else {
                                notActiveParkingLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
        depositTextView.text = DecimalNumberUtil.format(deposit) + " €"
        // Runs last so that the per-category labels use the types just assigned.
        updateBonusTime()
    }

    /**
     * Removes the child fragment held in bottom_sheet only when it is a
     * BillingInformationFragment2; any other content stays in place. The container is hidden in
     * both cases.
     */
    fun removeBottomSheet() {
        val bottomSheetFragment = childFragmentManager.findFragmentById(R.id.bottom_sheet)
        if (bottomSheetFragment is BillingInformationFragment2) {
            childFragmentManager.beginTransaction().remove(bottomSheetFragment).commit()
        }
        hideBottomSheet()
    }

    /**
     * Starts each bonus with a zero placeholder and replaces it with the entry of the same name
     * from types, the last such entry winning. Returns six entries in the order bicycle,
     * scooter_cux, powerbank, bicycle_electric, bicycle_mountain_electric, scooter; the variable
     * bonusTimeElectroBike carries the name bonus_time_bicycle_electric. With types null, every
     * amount stays 0.0.
     */
    private fun createBonusTimes(): ArrayList<CreditType> {
        // V kredite vykresli bonustime, pre bicykle
        var bonusTimeBicycle = CreditType("bonus_time_bicycle", 0.0)

        // V kredite vykresli bonustime, pre electro bike
        var bonusTimeElectroBike = CreditType("bonus_time_bicycle_electric", 0.0)

        // V kredite vykresli bonustime, pre mountain
        var bonusTimeBicycleMountainElectric = CreditType("bonus_time_bicycle_mountain_electric", 0.0)
        // V kredite vykresli bonustime, pre scooter
        var bonusTimeScooter = CreditType("bonus_time_scooter", 0.0)
        // V kredite vykresli bonustime, pre motorky
        var bonusTimeMopedCux = CreditType("bonus_time_scooter_cux", 0.0)
        // V kredite vykresli bonustime, pre elektrobiciklie
        var bonusTimeElectricBike = CreditType("bonus_time_electro_bike", 0.0)
        var bonusTimePowerbank = CreditType("bonus_time_powerbank", 0.0)
        if (types != null) {
            val size = types!!.size
            for (i in 0 until size) {
                when (types!![i].name) {
                    "bonus_time_bicycle" -> bonusTimeBicycle = types!![i]
                    "bonus_time_electro_bike" -> bonusTimeElectricBike = types!![i]
                    "bonus_time_bicycle_mountain_electric" -> bonusTimeBicycleMountainElectric = types!![i]
                    "bonus_time_scooter" -> bonusTimeScooter = types!![i]
                    "bonus_time_scooter_cux" -> bonusTimeMopedCux = types!![i]
                    "bonus_time_bicycle_electric" -> bonusTimeElectroBike = types!![i]
                    "bonus_time_powerbank" -> bonusTimePowerbank = types!![i]
                }
            }
        }
        val bonusTimes = ArrayList<CreditType>()
        bonusTimes.add(bonusTimeBicycle)
        bonusTimes.add(bonusTimeMopedCux)
        bonusTimes.add(bonusTimePowerbank)
        bonusTimes.add(bonusTimeElectroBike)
        bonusTimes.add(bonusTimeBicycleMountainElectric)
        bonusTimes.add(bonusTimeScooter)
        return bonusTimes
    }

    /**
     * Changes visibility directly without touching bottomSheetCreated, so a later emission
     * observed in onResume can override it.
     */
    fun showBottomSheet() {
        bottom_sheet.visibility = View.VISIBLE
    }

    fun hideBottomSheet() {
        bottom_sheet.visibility = View.GONE
    }

    /**
     * The keys are shared by newInstance and onCreate. Renaming one side without the other makes
     * the reader get null, or 0.0 for credit.
     */
    companion object {
        private const val ARG_CREDIT = "credit"
        private const val ARG_TYPES = "types"
        private const val ARG_CREDIT_REQUIREMENTS = "creditRequirements"
        private const val ARG_FREE = "free"
        private const val ARG_CATEGORIES = "categories"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param credit user credit
         * @param types  types of credit
         * @return A new instance of fragment Credit.
         */
        @JvmStatic
        fun newInstance(credit: Double?, types: ArrayList<CreditType>?, categories: Categories?, freeTickets: ArrayList<FreeTicket>?): CreditFragment {
            val fragment = CreditFragment()
            val args = Bundle()
            // credit is stored only when non-null, so onCreate reads 0.0 for a null credit.
            // Passing null types makes onViewCreated fetch the account instead of showing values.
            if (credit != null) {
                args.putDouble(ARG_CREDIT, credit)
            }
            args.putParcelableArrayList(ARG_TYPES, types)
            args.putParcelableArrayList(ARG_CREDIT_REQUIREMENTS, fragment.creditRequirements?.getList())
            args.putParcelable(ARG_CATEGORIES, categories)
            args.putParcelableArrayList(ARG_FREE, freeTickets)
            fragment.arguments = args
            return fragment
        }
    }
}
