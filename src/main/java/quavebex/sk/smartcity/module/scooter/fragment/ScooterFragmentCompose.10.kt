package quavebex.sk.smartcity.module.scooter.fragment

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.fragment.LowBatteryDialogFragment
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.PriceIntervalUtil

class ScooterFragmentCompose : Fragment() {
    private var deposit = 0.0
    private var credit = 0.0
    private var scooter: Vehicle? = null
    private lateinit var name: MutableState<String>
    var title: ConstrainedLayoutReference? = null
    private lateinit var priceText: MutableState<String>
    private lateinit var brandImageLink: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var myBatteryText: MutableState<String>
    var unlock: Boolean? = null

    

    /**
     * Expects the lateinit states to be initialized and the host activity to be a MainActivity.
     */
    fun setData(scooter: Vehicle) {
        getViewModel().updateDeviceDetailLoading(false)
        name.value = scooter.name
        // The general credit notice shows if either amount is short; each specific flag is raised
        // only for its own shortfall.
        if (credit < scooter.requiredCredit || deposit < scooter.requiredDeposit) {
            getViewModel().updateShowCredit(true)
            if (deposit < scooter.requiredDeposit)
                getViewModel().updateShowDepositInsufficient(true)
            if (credit < scooter.requiredCredit)
                getViewModel().updateShowCreditInsufficient(true)
        }
        // Set once the low battery dialog has been shown
        var display = false
        if (scooter.metaData != null) {

            val battery = scooter.metaData?.battery
            myBatteryText.value = "$battery%"

            millage.value = "${scooter.metaData!!.estimatedRange} km"

            val categories = (activity as MainActivity).categories
            val category = categories?.getCategoryByIdString("scooter")
            // Without a scooter category the threshold is 0, so the red warning branch needs a
            // battery below 0.
            val batteryCritical = category?.batteryCritical ?: 0
            val batteryCriticalMessage = category?.batteryCriticalMessage
            if (battery != null && battery < batteryCritical) {
                getViewModel().updateScooterBatteryWarningIcon(quavebex.sk.smartcity.R.drawable.ic_battery_warning)
                // This must follow the warning icon above so that a charging scooter shows the
                // flash icon instead.
                if (scooter.metaData!!.charging)
                    getViewModel().updateScooterBatteryWarningIcon(quavebex.sk.smartcity.R.drawable.ic_flash_red)
                getViewModel().updateScooterBatteryId(quavebex.sk.smartcity.R.drawable.ic_battery_2_red)
                getViewModel().updateScooterBatteryTextColorId(quavebex.sk.smartcity.R.color.colorRedBattery)

                if (batteryCriticalMessage != null) {
                    getViewModel().updateBonusLayoutState(true)
                    getViewModel().updateBonusLayoutState(true)
                    batteryCriticalMessage.title?.let {
                        getViewModel().updateBonusTitle(it)
                    }
                    val lowBattery = LowBatteryDialogFragment.newInstance(category!!.batteryCriticalMessage)
                    lowBattery.show(childFragmentManager, "motorbikeLowBatteryDialog")
                    display = true
                }

                if (batteryCriticalMessage != null && scooter.ringAllowed == 1) {
                    // Throws if unlock was not set before setData is called.
                    if (scooter.ringCount > 0 && !unlock!!) {
                        getViewModel().updateScooterBatteryWarningIcon(quavebex.sk.smartcity.R.drawable.ic_battery_warning)
                        batteryCriticalMessage.title?.let {
                            getViewModel().updateBonusTitle(it)
                        }
                        val lowBattery = LowBatteryDialogFragment.newInstance(category!!.batteryCriticalMessage)
                        lowBattery.show(childFragmentManager, "motorbikeLowBatteryDialog")

                        // Does nothing while the stored scooter is null.
                        this.scooter?.ringCount = scooter.ringCount
                        if (scooter.ringRemaining > 0) {
                            getViewModel().updateLocalizeButtonState(true)
                        }

                        display = true
                    }
                }

            } else {
                // A battery exactly at the threshold, or an unknown one, takes the plain green
                // branch below.
                if (battery != null && battery > batteryCritical) {
                    // Charging is read from the stored scooter field, not the argument, and the
                    // `!!` throws if that field is still null.
                    if (this.scooter!!.metaData?.charging == true) {
                        getViewModel().updateScooterBatteryWarningIcon(quavebex.sk.smartcity.R.drawable.ic_flash_green)
                        getViewModel().updateScooterBatteryId(quavebex.sk.smartcity.R.drawable.ic_battery_2)
                        getViewModel().updateScooterBatteryTextColorId(quavebex.sk.smartcity.R.color.colorGreen500)
                    } else {
                        getViewModel().updateScooterBatteryId(quavebex.sk.smartcity.R.drawable.ic_battery_2)
                        getViewModel().updateScooterBatteryTextColorId(quavebex.sk.smartcity.R.color.colorGreen500)
                    }
                } else {
                    getViewModel().updateScooterBatteryId(quavebex.sk.smartcity.R.drawable.ic_battery_2)
                    getViewModel().updateScooterBatteryTextColorId(quavebex.sk.smartcity.R.color.colorGreen500)
                }
            }
        }

        val prices = scooter.price
        if (prices != null && prices.isNotEmpty()) {

            priceText.value = DecimalNumberUtil.format(prices[0].price)

            priceText.value =
                    priceText.value + PriceIntervalUtil.parseInterval(context, prices[0].interval)
        } else {
            // With no price list, only the suffix for a 300 interval is appended to whatever text
            // priceText already held.
            priceText.value =
                    priceText.value + PriceIntervalUtil.parseInterval(context, 300)
        }

        if (scooter.deviceBrand != null) {
            if ((activity as MainActivity).brands != null && (activity as MainActivity).brands?.size != 0) {
                for (i in (activity as MainActivity).brands!!.indices) {
                    if (scooter.deviceBrand!!.id == (activity as MainActivity).brands!![i].id) {
                        // If several assets are of type "logo_rectangle", the last one wins. A
                        // matching brand with null assets throws here.
                        for (j in (activity as MainActivity).brands!![i].assets!!.indices) {
                            if ((activity as MainActivity).brands!![i].assets?.get(j)!!.type == "logo_rectangle") {
                                brandImageLink.value = (activity as MainActivity).brands!![i].assets?.get(j)!!.path.toString()
                            }
                        }
                    }
                }
            }
        }

        Log.d("RING A", scooter.ringAllowed.toString())
        Log.d("RING R", scooter.ringRemaining.toString())

        // Covers the case where no low-battery dialog was shown. When one was, the same ring check
        // already ran in the battery branch, so the localize button is set at most through one
        // path.
        if (!display && !unlock!!) {
            if (scooter.ringAllowed == 1) {
                if (scooter.ringCount > 0) {
                    this.scooter?.ringCount = scooter.ringCount
                    if (scooter.ringRemaining > 0) {
                        getViewModel().updateLocalizeButtonState( true)
                    }
                }
            }
        }
    }
}
