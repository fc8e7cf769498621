package quavebex.sk.smartcity.module.powerbank.fragment

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.util.CacheUtils
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.PriceIntervalUtil

class PowerBankFragment2 : Fragment() {

    private lateinit var constraintsCredit: ConstraintSet

    private lateinit var capacity: MutableState<String>
    private lateinit var name: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var batteryCount: MutableState<String>
    private lateinit var brandImageLink: MutableState<String>

    /**
     * Both start at 0.0, so any positive requirement counts as insufficient until they are set.
     */
    private var credit: Double = 0.0
    private var deposit: Double = 0.0

    @Composable
    fun CreditAndDepositView(modifier: Modifier) {
        // Must run before ConstraintLayout reads the lateinit constraintsCredit.
        SetCreditViewConstraints()

        ConstraintLayout(
            modifier = modifier
                .wrapContentSize()
                .layoutId("creditView"),
            constraintSet = constraintsCredit
        ) {
            CreditViewTitle(modifier)
            CreditRowViewInsufficient(modifier)
            DepositRowViewInsufficient(modifier)
            CreditViewBottomText(modifier)
        }

    }

fun updatePowerBankStation(powerBankStation: PowerBankStation) {
        viewModel.updateDeviceDetailLoading(false)

        capacity.value = powerBankStation.powerBankCapacity.toString()
        // Shown as used over total slots, e.g. "3/8".
        batteryCount.value = powerBankStation.slotsUsed.toString() + "/" + powerBankStation.slots
        name.value = powerBankStation.name

        // Either shortfall shows the credit panel, and each flag is set only for its own
        // shortfall. Flags are only ever set to true here, so enough balance leaves them as they
        // were.
        if (credit < powerBankStation.requiredCredit || deposit < powerBankStation.requiredDeposit) {
            viewModel.updateShowCredit(true)
            if (deposit < powerBankStation.requiredDeposit) {
                viewModel.updateShowDepositInsufficient(true)
            }
            if (credit < powerBankStation.requiredCredit) {
                viewModel.updateShowCreditInsufficient(true)
            }
        }

        // Only the first price entry is shown, as the formatted amount followed by its interval
        // text. A null or empty list leaves priceText unchanged.
        if (powerBankStation.price != null && powerBankStation.price!!.isNotEmpty()) {
            priceText.value =
                DecimalNumberUtil.format(powerBankStation.price!![0].price)
            priceText.value +=
                PriceIntervalUtil.parseInterval(
                    context,
                    powerBankStation.price!![0].interval
                )
        }

        val cacheUtils: CacheUtils = CacheUtils()
        if (powerBankStation.deviceBrand != null) {
            if (!(activity as MainActivity).brands.isNullOrEmpty()) {
                for (i: Int in (activity as MainActivity).brands!!.indices) {
                    if (powerBankStation.deviceBrand!!.id == (activity as MainActivity).brands!![i].id) {
                        for (j: Int in (activity as MainActivity).brands!![i].assets!!.indices) {
                            // If several assets are "logo_rectangle", the last one wins. No match
                            // leaves the previous link in place.
                            if ((activity as MainActivity).brands!![i].assets?.get(j)!!.type == "logo_rectangle") {
                                brandImageLink.value = (activity as MainActivity).brands!![i].assets?.get(j)!!.path.toString()
                            }
                        }
                    }
                }
            }
        }
    }
}
