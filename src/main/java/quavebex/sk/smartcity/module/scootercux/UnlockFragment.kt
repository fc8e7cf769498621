/*
 * Shows one scooter before it is unlocked: a photo or a map, battery, plate, brand and price, plus
 * the credit and deposit requirements when the user's balance falls short. onCreate takes the
 * vehicle from the arguments. onViewCreated binds the views, starts the map, reads the stored
 * balance and asks Networking for fresh vehicle data while a progress overlay shows.
 * setScooterCUXData then fills the screen and hides the overlay, so it must run after
 * onViewCreated, because it uses the bound views and the balance read there. The start button
 * hands off to unlockScooter, the buy buttons to getCredit, and toggleMap swaps the map with the
 * photo.
 */
package quavebex.sk.smartcity.module.scootercux

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.LowBatteryDialogFragment
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueCUXFragment
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.CacheUtils
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.PriceIntervalUtil
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch

private const val ARG_SCOOTER_CUX = "scooter"

/**
 * Every activity cast in this class assumes MainActivity is the host, whose categories, brands and
 * credit requirements it reads; any other host throws ClassCastException.
 */
class UnlockFragment : Fragment(), OnMapReadyCallback {

    private lateinit var imageView: ImageView
    private lateinit var iconImageView: ImageView
    /**
     * Nullable and forced with !! wherever it is used; it becomes visible only when the vehicle's
     * brand matches a brand listed by the activity.
     */
    private var brandImgView: ImageView? = null
    private lateinit var mapView: MapView
    private lateinit var numberTextView: TextView
    private lateinit var batteryTextView: TextView
    private lateinit var estimatedRangeTextView: TextView
    private lateinit var spzTextView: TextView
    private lateinit var infoLayout: ConstraintLayout
    private lateinit var warningLayout: ConstraintLayout
    private lateinit var creditRequirementsLayout: ConstraintLayout
    private lateinit var depositRequiredTextView: TextView
    private lateinit var creditRequiredTextView: TextView
    private lateinit var depositActualTextView: TextView
    private lateinit var creditActualTextView: TextView
    private lateinit var depositRequiredTitleTextView: TextView
    private lateinit var depositActualNameTextView: TextView
    private lateinit var buyDepositButton: Button
    private lateinit var creditActualNameTextView: TextView
    private lateinit var buyCreditButton: Button
    private lateinit var intervalTextView: TextView
    private lateinit var priceTextView: TextView
    private lateinit var arrowImageView: ImageView
    private lateinit var partnerTextView: TextView
    private lateinit var partnerNameTextView: TextView
    private lateinit var partnerDividerView: View
    /**
     * Loading overlay shown by onViewCreated and by the start button; within this class only
     * setScooterCUXData hides it.
     */
    lateinit var progressLayout: ConstraintLayout
    private lateinit var warningImageView: ImageView
    private lateinit var batteryImageView: ImageView
    private lateinit var flashImageView: ImageView

    //DATA
    var scooterCUX: Vehicle? = null
    val cache = CacheUtils()

    /**
     * Holds the map once onMapReady delivers it; null until then.
     */
    private var mMap: GoogleMap? = null

    //CREDIT INFO
    private var credit: Double = 0.0
    /**
     * Together with credit, holds the balance in currency units as read from preferences in
     * onViewCreated; setScooterCUXData and getCredit compare the vehicle's requirements against
     * these values.
     */
    private var deposit: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the vehicle under "scooter", the key newInstance writes; without it scooterCUX
            // stays null and the scooterCUX!! in onViewCreated throws.
            scooterCUX = it.getParcelable("scooter")
        }
        // Needed for the framework to call onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Sets the action bar title before inflating; the cast fails unless MainActivity hosts the
     * fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).supportActionBar?.title =
            getString(R.string.detail_scootercux_title_bar_global)
        return inflater.inflate(R.layout.fragment_scooter_cux_unlock, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapView = view.findViewById(R.id.mapView)
        numberTextView = view.findViewById(R.id.numberTextView)
        batteryTextView = view.findViewById(R.id.batteryTextView)
        estimatedRangeTextView = view.findViewById(R.id.estimatedRangeTextView)
        spzTextView = view.findViewById(R.id.spzTextView)
        infoLayout = view.findViewById(R.id.infoLayout)
        creditRequirementsLayout = view.findViewById(R.id.creditRequirementsLayout)
        // These views are looked up inside creditRequirementsLayout, so the layout must nest them
        // there.
        depositRequiredTextView = creditRequirementsLayout.findViewById(R.id.depositRequiredTextView)
        creditRequiredTextView = creditRequirementsLayout.findViewById(R.id.creditRequiredTextView)
        depositActualTextView = creditRequirementsLayout.findViewById(R.id.depositActualTextView)
        creditActualTextView = creditRequirementsLayout.findViewById(R.id.creditActualTextView)
        depositRequiredTitleTextView = creditRequirementsLayout.findViewById(R.id.depositRequiredTitleTextView)
        depositActualNameTextView = creditRequirementsLayout.findViewById(R.id.depositActualNameTextView)
        buyDepositButton = creditRequirementsLayout.findViewById(R.id.buyDepositButton)
        creditActualNameTextView = creditRequirementsLayout.findViewById(R.id.creditActualNameTextView)
        buyCreditButton = creditRequirementsLayout.findViewById(R.id.buyCreditButton)
        progressLayout = view.findViewById(R.id.progressLayout)
        val startButton = view.findViewById<Button>(R.id.startButton)
        intervalTextView = view.findViewById(R.id.intervalTextView)
        priceTextView = view.findViewById(R.id.priceTextView)
        imageView = view.findViewById(R.id.imageView)
        brandImgView = view.findViewById(R.id.brandImgView)
        arrowImageView = view.findViewById(R.id.arrowImageView)
        iconImageView = view.findViewById(R.id.iconImageView)
        val progressTextView = progressLayout.findViewById<TextView>(R.id.progressTextView)
        // warningLayout is the view with id bonusLayout; its bonusInfoTextView child opens the
        // low-battery dialog below.
        warningLayout = view.findViewById(R.id.bonusLayout)
        warningImageView = view.findViewById(R.id.warningImageView)
        batteryImageView = view.findViewById(R.id.batteryImageView)
        partnerNameTextView = view.findViewById(R.id.partnerNameTextView)
        val bonusInfoTextView = warningLayout.findViewById<TextView>(R.id.bonusInfoTextView)
        partnerTextView = view.findViewById(R.id.partnerTextView)
        partnerDividerView = view.findViewById(R.id.partnerDividerView)

        // MapView must receive onCreate with the saved state before getMapAsync. onMapReady then
        // runs later, once the map is loaded, and the lifecycle overrides below keep forwarding
        // events to it.
        mapView.onCreate(savedInstanceState)
        MapsInitializer.initialize(requireContext())
        mapView.getMapAsync(this)

        // Only the super_soco_ts model swaps the icon and photo here; every other model keeps the
        // layout's images.
        if (scooterCUX?.modelIdString == "super_soco_ts") {
            iconImageView.setImageResource(R.drawable.ic_ts_small)
            imageView.setImageResource(R.drawable.ic_cux_ts_foto_small)
        }

        // Runs before any vehicle data is bound, so the plate field stays hidden unless the layout
        // gives it text; setScooterCUXData may show it again with the plate.
        if (spzTextView.text.isNullOrEmpty()) {
            spzTextView.visibility = View.GONE
        }

        val sharedPreferences = requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        // Balances are stored as integers in hundredths, so a stored 1250 becomes 12.5; a missing
        // key reads as 0.
        credit = sharedPreferences.getInt("credit", 0) / 100.0
        deposit = sharedPreferences.getInt("deposit", 0) / 100.0

        // The overlay stays up until setScooterCUXData hides it; the fetch below throws if no
        // vehicle was passed in the arguments.
        progressTextView.setText(R.string.scooter_cux_unlock_progress_loading_device_data_scooter_cux)
        progressLayout.visibility = View.VISIBLE
        Networking.getVehicleById(this, scooterCUX!!.id, null)

        // Shows the unlocking message and runs unlockScooter in lifecycleScope, so the coroutine
        // is cancelled if the fragment is destroyed.
        startButton.setOnClickListener {
            progressTextView.setText(R.string.scooter_cux_unlock_progress_unlock_device_scooter_cux)
            progressLayout.visibility = View.VISIBLE
            lifecycleScope.launch {
                unlockScooter()
            }
        }

        // Only the first price entry is displayed; a null or empty list leaves these views
        // unchanged.
        val price = scooterCUX!!.price
        if (!price.isNullOrEmpty()) {
            priceTextView.text = DecimalNumberUtil.format(price[0].price)
            intervalTextView.text = PriceIntervalUtil.parseInterval(context, price[0].interval)
        }
        // Both buy buttons open the same credit screen; getCredit works out both the deposit
        // shortfall and the credit shortfall itself.
        buyCreditButton.setOnClickListener {
            getCredit(1)
        }
        buyDepositButton.setOnClickListener {
            getCredit(1)
        }
        arrowImageView.setOnClickListener {
            toggleMap()
        }
        // The icon starts disabled, so only the arrow opens the map; toggleMap enables the icon
        // while the map is shown so it can close the map.
        iconImageView.isEnabled = false
        iconImageView.setOnClickListener {
            toggleMap()
        }
        // Looks up the "scooter" category and passes its critical-battery message to the dialog; a
        // missing category passes null.
        bonusInfoTextView.setOnClickListener {
            val categories = (activity as MainActivity).categories
            val category = categories?.getCategoryByIdString("scooter")
            LowBatteryDialogFragment.newInstance(category?.batteryCriticalMessage).show(childFragmentManager, "motorbikeLowBatteryDialog")

        }

        // Without a brand the partner row is hidden; with one, the block below looks up the
        // matching brand among the activity's brands.
        if (scooterCUX!!.deviceBrand == null) {
            partnerNameTextView.visibility = View.GONE
            partnerTextView.visibility = View.GONE
            partnerDividerView.visibility = View.GONE
        }

        if (scooterCUX!!.deviceBrand != null) {
            // A null or empty brand list skips brand styling entirely, leaving the partner row and
            // the brand image as the layout defines them.
            if ((activity as MainActivity).brands != null && (activity as MainActivity).brands!!.size != 0) {
                for (j in 0 until (activity as MainActivity).brands!!.size) {
                    if (scooterCUX!!.deviceBrand!!.id == (activity as MainActivity).brands!![j].id) {
                        brandImgView!!.visibility = View.VISIBLE
                        // A default brand hides the partner row; any other brand shows its name in
                        // the row.
                        if ((activity as MainActivity).brands!![j].default) {
                            partnerNameTextView.visibility = View.GONE
                            partnerTextView.visibility = View.GONE
                            partnerDividerView.visibility = View.GONE
                        } else {
                            partnerNameTextView.text = (activity as MainActivity).brands!![j].name
                        }
                        // Checks each asset of the matched brand, and the assets list must not be
                        // null. A "logo_rectangle" asset fills the brand image. A
                        // "device_type_image" asset for "scooter_cux" fills the photo when its
                        // model equals the vehicle's. Several matches each start a Glide load into
                        // the same view, and the later request replaces the earlier one.
                        for (i in 0 until (activity as MainActivity).brands!![j].assets!!.size) {
                            if ((activity as MainActivity).brands!![j].assets?.get(i)!!.type == "logo_rectangle") {
                                Glide.with(this)
                                    .load((activity as MainActivity).brands!![j].assets?.get(i)!!.path)
                                    .into(brandImgView!!)

                            }

                            if ((activity as MainActivity).brands!![j].assets?.get(i)!!.type == "device_type_image") {
                                if ((activity as MainActivity).brands!![j].assets?.get(i)!!.deviceType == "scooter_cux") {
                                    // The vehicle's deviceTypeModel is dereferenced only after the
                                    // asset model matches, so a vehicle without one throws only
                                    // when such an asset exists.
                                    if ((activity as MainActivity).brands!![j].assets?.get(i)!!.deviceTypeModel == "super_soco_ts" &&
                                        scooterCUX!!.deviceTypeModel!!.idString == "super_soco_ts") {
                                        Glide.with(this)
                                            .load((activity as MainActivity).brands!![j].assets?.get(i)!!.path)
                                            .into(imageView)
                                        // Skips the super_soco_cux check, which cannot match an
                                        // asset already found to be super_soco_ts.
                                        continue
                                    }

                                    if ((activity as MainActivity).brands!![j].assets?.get(i)!!.deviceTypeModel == "super_soco_cux" &&
                                        scooterCUX!!.deviceTypeModel!!.idString == "super_soco_cux") {
                                        Glide.with(this)
                                            .load((activity as MainActivity).brands!![j].assets?.get(i)!!.path)
                                            .into(imageView)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * MapView needs each host lifecycle event forwarded; these overrides pass on resume, pause,
     * start, stop, low memory and destroy.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // onLowMemory can arrive before onViewCreated has bound mapView, so the lateinit is
        // checked first.
        if (::mapView.isInitialized) {
            mapView.onLowMemory()
        }
    }

    override fun onDestroyView() {
        // Destroys the map before the view hierarchy is torn down.
        mapView.onDestroy()
        super.onDestroyView()
    }

    //SET SCOOTER CUX DATA
    fun setScooterCUXData(scooterCUX: Vehicle) {
        // Replaces the stored vehicle, so the issue menu, the map marker and unlockScooter use the
        // fresh data from here on. This method requires onViewCreated to have run, because it uses
        // every bound view and the balance.
        this.scooterCUX = scooterCUX

        numberTextView.text = scooterCUX.name

        // With null metadata, the battery, range, plate and warning views keep their previous
        // contents.
        scooterCUX.metaData?.let {
            val battery: Int? = it.battery
            batteryTextView.text = "$battery%"
            estimatedRangeTextView.text = "${it.estimatedRange} km"
            spzTextView.text = it.spz
            spzTextView.visibility = View.VISIBLE
            val categories = (activity as MainActivity).categories
            // The threshold comes from the "scooter_cux" category and falls back to 0, at which
            // the two low-battery branches match only a negative level.
            val criticalBattery = categories?.getCategoryByIdString("scooter_cux")?.batteryCritical ?: 0
            // Three cases with a threshold of 20. Level 15, not charging, shows the warning icon
            // as laid out and a red battery. Level 15 while charging swaps in a red flash. Level
            // 30 while charging shows a green flash. A level of exactly 20, or above 20 while not
            // charging, changes nothing.
            if (battery != null && battery < criticalBattery && scooterCUX.metaData?.charging != true) {
                warningImageView.visibility = View.VISIBLE
                batteryImageView.setImageResource(R.drawable.ic_battery_2_red)
                batteryTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRedWarning))
            } else if (battery != null && battery < criticalBattery && scooterCUX.metaData?.charging == true) {
                warningImageView.setImageResource(R.drawable.ic_flash_red)
                warningImageView.visibility = View.VISIBLE
                batteryImageView.setImageResource(R.drawable.ic_battery_2_red)
                batteryTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRedWarning))
            } else if (battery != null && battery > criticalBattery && scooterCUX.metaData?.charging == true) {
                warningImageView.setImageResource(R.drawable.ic_flash_green)
                warningImageView.visibility = View.VISIBLE
            }
        }

        // Hides the plate again when metadata was missing or carried an empty plate.
        if (spzTextView.text.isNullOrEmpty()) {
            spzTextView.visibility = View.GONE
        }

        // Repeats the brand styling from onViewCreated, now for the fetched vehicle, whose brand
        // or assets may differ from the one passed in the arguments.
        if (scooterCUX.deviceBrand == null) {
            partnerNameTextView.visibility = View.GONE
            partnerTextView.visibility = View.GONE
            partnerDividerView.visibility = View.GONE
        }

        if (scooterCUX.deviceBrand != null) {
            if ((activity as MainActivity).brands != null && (activity as MainActivity).brands!!.size != 0) {
                for (j in 0 until (activity as MainActivity).brands!!.size) {
                    if (scooterCUX.deviceBrand!!.id == (activity as MainActivity).brands!![j].id) {
                        brandImgView!!.visibility = View.VISIBLE
                        if ((activity as MainActivity).brands!![j].default) {
                            partnerNameTextView.visibility = View.GONE
                            partnerTextView.visibility = View.GONE
                            partnerDividerView.visibility = View.GONE
                        } else {
                            partnerNameTextView.text = (activity as MainActivity).brands!![j].name
                        }
                        for (i in 0 until (activity as MainActivity).brands!![j].assets!!.size) {
                            if ((activity as MainActivity).brands!![j].assets?.get(i)!!.type == "logo_rectangle") {
                                Glide.with(this)
                                    .load((activity as MainActivity).brands!![j].assets?.get(i)!!.path)
                                    .into(brandImgView!!)

                            }

                            if ((activity as MainActivity).brands!![j].assets?.get(i)!!.type == "device_type_image") {
                                if ((activity as MainActivity).brands!![j].assets?.get(i)!!.deviceType == "scooter_cux") {
                                    if ((activity as MainActivity).brands!![j].assets?.get(i)!!.deviceTypeModel == "super_soco_ts" &&
                                        scooterCUX.deviceTypeModel!!.idString == "super_soco_ts") {
                                        Glide.with(this)
                                            .load((activity as MainActivity).brands!![j].assets?.get(i)!!.path)
                                            .into(imageView)
                                        continue
                                    }

                                    if ((activity as MainActivity).brands!![j].assets?.get(i)!!.deviceTypeModel == "super_soco_cux" &&
                                        scooterCUX.deviceTypeModel!!.idString == "super_soco_cux") {
                                        Glide.with(this)
                                            .load((activity as MainActivity).brands!![j].assets?.get(i)!!.path)
                                            .into(imageView)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Either shortfall switches the screen to the requirements panel. For example, credit 3.5
        // against a required 5 shows it even if the deposit is covered. Amounts are formatted with
        // a trailing € sign.
        if (credit < scooterCUX.requiredCredit || deposit < scooterCUX.requiredDeposit) {
            val depositRequiredText = "${DecimalNumberUtil.format(scooterCUX.requiredDeposit)}€"
            val creditRequiredText = "${DecimalNumberUtil.format(scooterCUX.requiredCredit)}€"
            val depositActualText = "${DecimalNumberUtil.format(deposit)}€"
            val creditActualText = "${DecimalNumberUtil.format(credit)}€"

            depositRequiredTextView.text = depositRequiredText
            creditRequiredTextView.text = creditRequiredText
            depositActualTextView.text = depositActualText
            creditActualTextView.text = creditActualText

            // A vehicle that needs no deposit hides the whole deposit row, including its buy
            // button.
            if (scooterCUX.requiredDeposit == 0.0) {
                depositRequiredTextView.setVisibility(View.GONE)
                depositRequiredTitleTextView.setVisibility(View.GONE)
                depositActualNameTextView.setVisibility(View.GONE)
                depositActualTextView.setVisibility(View.GONE)
                buyDepositButton.setVisibility(View.GONE)
            }

            // Short amounts and their buy button use the primary color, and covered amounts use
            // black; context!! throws if the fragment is detached when this runs.
            if (deposit < scooterCUX.requiredDeposit) {
                depositActualTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
                depositActualNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
                buyDepositButton.setBackground(ContextCompat.getDrawable(context!!, R.drawable.button_bicycle_buy_primary_bg_selector))
            } else {
                depositActualTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))
                depositActualNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))
                buyDepositButton.setBackground(ContextCompat.getDrawable(context!!, R.drawable.button_bicycle_buy_black_bg_selector))
            }

            // Credit follows the same rule: primary color when short, black when covered.
            if (credit < scooterCUX.requiredCredit) {
                creditActualTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
                creditActualNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
                buyCreditButton.setBackground(ContextCompat.getDrawable(context!!, R.drawable.button_bicycle_buy_primary_bg_selector))
            } else {
                creditActualTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))
                creditActualNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))
                buyCreditButton.setBackground(ContextCompat.getDrawable(context!!, R.drawable.button_bicycle_buy_black_bg_selector))
            }

            // Swaps the info panel for the requirements panel; nothing in this class swaps it
            // back.
            showCreditLayout()

        }
        // Refreshes the price from the fetched data, again using only the first entry.
        val price = scooterCUX.price
        if (!price.isNullOrEmpty()) {
            priceTextView.text = DecimalNumberUtil.format(price[0].price)
            intervalTextView.text = PriceIntervalUtil.parseInterval(context, price[0].interval)
        }
        CacheUtils()
        // Ends the loading overlay raised in onViewCreated or by the start button.
        progressLayout.visibility = View.GONE
    }

    /**
     * Inflates bicycle_menu, whose issue item is handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.bicycle_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Opens the issue report for this vehicle under the tag "issue" and consumes the
            // event; throws if no vehicle is set.
            R.id.issue -> {
                (activity as MainActivity).replaceFragment(IssueCUXFragment.newInstance(scooterCUX!!), "issue")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun getCredit(select: Int) {
        // Locals shadow the fields: each is the shortfall, the requirement minus the balance,
        // clamped at zero. A required deposit of 20 with 25 held gives 0; a required credit of 5
        // with 3.5 held gives 1.5.
        var deposit = scooterCUX!!.requiredDeposit - this.deposit
        if (deposit < 0) deposit = 0.0

        // Both shortfalls and the activity's credit requirement list, which may be null, go to
        // CreditTabFragment under the tag "creditMain".
        var credit = scooterCUX!!.requiredCredit - this.credit
        if (credit < 0) credit = 0.0
            (activity as MainActivity).replaceFragment(CreditTabFragment.newInstance((activity as MainActivity).creditRequirements?.getList(), deposit, credit), "creditMain")
    }

    private fun showCreditLayout() {
        infoLayout.visibility = View.GONE
        creditRequirementsLayout.visibility = View.VISIBLE
    }

    /**
     * Keeps the map, enables the map toolbar, centers on the vehicle at zoom 16 when it has a
     * position, and stores the added marker on the vehicle. The marker uses the "scooter_cux"
     * critical-battery threshold, or 0 without a category; mMap!! throws if the map arrives null.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        val mapSettings = googleMap?.uiSettings
        mapSettings?.isMapToolbarEnabled = true
        if (scooterCUX?.mPosition != null) {
            mMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        scooterCUX!!.mPosition!!.latitude,
                        scooterCUX!!.mPosition!!.longitude
                    ), 16f
                )
            )
        }
        val categories = (activity as MainActivity).categories
        val battery = categories?.getCategoryByIdString("scooter_cux")?.batteryCritical ?: 0
        scooterCUX?.marker = mMap!!.addMarker(scooterCUX?.createMarkerOptions(requireContext(), battery))
    }

    /**
     * Toggles on mapView visibility, where only INVISIBLE counts as hidden, so GONE is treated
     * like visible. Showing the map hides the photo and the arrow and turns the icon into an
     * enabled back arrow.
     */
    private fun toggleMap() {
        if (mapView.visibility == View.INVISIBLE) {
            mapView.visibility = View.VISIBLE
            imageView.visibility = View.INVISIBLE
            arrowImageView.visibility = View.INVISIBLE
            iconImageView.setImageResource(R.drawable.ic_arrow_left)
            iconImageView.isEnabled = true
        } else {
            mapView.visibility = View.INVISIBLE
            imageView.visibility = View.VISIBLE
            arrowImageView.visibility = View.VISIBLE
            // Hiding the map restores the model icon, TS or generic, and disables it so only the
            // arrow reopens the map.
            if (scooterCUX?.modelIdString == "super_soco_ts") {
                iconImageView.setImageResource(R.drawable.ic_ts_small)
                iconImageView.isEnabled = false
            } else {
                iconImageView.setImageResource(R.drawable.ic_cux)
                iconImageView.isEnabled = false
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(vehicle: Vehicle) =
            UnlockFragment().apply {
                arguments = Bundle().apply {
                    // Stores the vehicle under "scooter", the key onCreate reads.
                    putParcelable("scooter", vehicle)
                }
            }
    }
}
