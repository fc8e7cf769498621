package quavebex.sk.smartcity.module.ebike.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.PriceIntervalUtil

class EbikeDetailUnlockFragment : Fragment() {
    /**
     * Both sets are rebuilt on every composition of their setter functions, so each holds the
     * layout for the latest observed flags.
     */
    private lateinit var constraints: androidx.constraintlayout.compose.ConstraintSet
    private lateinit var constraintsCredit: androidx.constraintlayout.compose.ConstraintSet

    private var eBike: Vehicle? = null
    private var refreshData: Boolean = false
    private var credit: Double = 0.0
    private var deposit: Double = 0.0

    private lateinit var name: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var batteryTextState: MutableState<String>
    private lateinit var brandImageLink: MutableState<String>

    private lateinit var title: ConstrainedLayoutReference
    private lateinit var buttonUnlock: ConstrainedLayoutReference
    private lateinit var bicycleInfoTitle: ConstrainedLayoutReference
    private lateinit var bicycleInfo: ConstrainedLayoutReference
    private lateinit var buttonsRow: ConstrainedLayoutReference
    private lateinit var creditView: ConstrainedLayoutReference

    private lateinit var creditViewTitle: ConstrainedLayoutReference
    private lateinit var creditInsufficient: ConstrainedLayoutReference
    private lateinit var depositInsufficient: ConstrainedLayoutReference
    private lateinit var creditViewBottomText: ConstrainedLayoutReference

    /**
     * Re-applies the last shown vehicle so the credit checks and brand lookup run again after the
     * screen returns.
     */
    override fun onResume() {
        super.onResume()
        if (refreshData && eBike != null) {
            setData(eBike!!)
        }
    }

    @Composable
    private fun setConstraintsBottomSheet() {
        // Observing the flag recomposes this function, so the set is rebuilt whenever the credit
        // view is toggled.
        val showCredit: Boolean? by getViewModel().ifShowCredit.observeAsState()

        constraints = ConstraintSet {

            // These ids must match the layoutId values of the composables placed in the layout.
            title = createRefFor("titleRow")
            buttonsRow = createRefFor("buttonsRow")
            bicycleInfoTitle = createRefFor("bicycleInfoTitle")
            bicycleInfo = createRefFor("bicycleInfo")
            buttonUnlock = createRefFor("buttonUnlock")
            creditView = createRefFor("creditView")

            constrain(title) {
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            }

            constrain(buttonsRow) {
                top.linkTo(title.bottom)
                bottom.linkTo(bicycleInfoTitle.bottom)
                // While the credit view is shown, the buttons row, info block and unlock button
                // are Gone, so the credit view takes their place.
                if (showCredit == true) {
                    start.linkTo(title.start)
                    end.linkTo(title.end)
                    visibility = Visibility.Gone
                } else {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    visibility = Visibility.Visible
                }
                width = Dimension.fillToConstraints
            }

            constrain(bicycleInfoTitle) {
                top.linkTo(buttonsRow.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                if (showCredit == true) {
                    visibility = Visibility.Gone
                } else {
                    visibility = Visibility.Visible
                }
            }

            constrain(bicycleInfo) {
                top.linkTo(bicycleInfoTitle.bottom)
                // The info block stretches between its title and the unlock button, keeping an 8dp
                // gap above the button.
                bottom.linkTo(buttonUnlock.top, 8.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                height = Dimension.fillToConstraints
                width = Dimension.fillToConstraints
                if (showCredit == true) {
                    visibility = Visibility.Gone
                } else {
                    visibility = Visibility.Visible
                }
            }

            constrain(buttonUnlock) {
                bottom.linkTo(parent.bottom, 8.dp)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)
                width = Dimension.fillToConstraints
                if (showCredit == true) {
                    visibility = Visibility.Gone
                } else {
                    visibility = Visibility.Visible
                }
            }
            constrain(creditView) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                if (showCredit == true) {
                    visibility = Visibility.Visible
                } else {
                    visibility = Visibility.Gone
                }
            }
        }
    }

    fun setData(eBike: Vehicle) {
        // Marks that a vehicle has been shown, so onResume can show it again.
        refreshData = true
        getViewModel().updateDeviceDetailLoading(false)
        this.eBike = eBike
        name.value = eBike.name

        // Both fields start at 0.0, so any positive required credit or deposit opens the credit
        // view unless they are set first.
        if (credit < eBike.requiredCredit  || deposit < eBike.requiredDeposit) {
            getViewModel().updateShowCredit(true)

            if (deposit < eBike.requiredDeposit) {
                getViewModel().updateShowDepositInsufficient(true)
            }

            if (credit < eBike.requiredCredit) {
                getViewModel().updateShowCreditInsufficient(true)
            }
        }

        if (eBike.metaData != null) {
            val battery = eBike.metaData?.battery

            val batteryText = "$battery%"


            eBike.metaData?.estimatedRange?.let {
                millage.value = "$it km"
            }

            batteryTextState.value = batteryText

            // The fragment must be hosted by MainActivity, or this cast throws.
            val category = (activity as MainActivity).categories?.getCategoryByIdString("bicycle_electric")
            // Without a category the threshold is 0, so the red icon is not chosen for a
            // non-negative charge. With batteryCritical 20, a charge of 15 gives the red icon and
            // 20 gives the normal one.
            val batteryIconThreshold = category?.batteryCritical ?: 0
            val batteryIconMessage = category?.batteryCriticalMessage

            // Red battery icon when the charge is below the category's critical level
            if (battery != null && battery < batteryIconThreshold) {
                println(resources.getIdentifier("ic_battery_2_red", "drawable", requireContext().packageName))
                getViewModel().updateEBikeBatteryId(resources.getIdentifier("ic_battery_2_red", "drawable", requireContext().packageName))
            } else {
                getViewModel().updateEBikeBatteryId(resources.getIdentifier("ic_battery_2", "drawable", requireContext().packageName))
            }
        }

        if (eBike.price != null && !eBike.price!!.isEmpty()) {
            // Only the first price entry is shown: its formatted amount followed by its parsed
            // interval text.
            priceText.value = DecimalNumberUtil.format(eBike.price!![0].price)
            val price = priceText.value
            priceText.value = "$price${PriceIntervalUtil.parseInterval(context, eBike.price!![0].interval)}"
        }

        // Looks up the vehicle's brand by id and takes the path of its "logo_rectangle" asset. The
        // loops never stop early, so if several assets match, the last one wins.
        if (eBike.deviceBrand != null && ((activity as MainActivity).brands != null && (activity as MainActivity).brands?.size != 0)) {
            for (i in 0 until (activity as MainActivity).brands!!.size) {
                if (eBike.deviceBrand!!.id == (activity as MainActivity).brands!![i].id) {
                    for (x in 0 until (activity as MainActivity).brands!![i].assets!!.size) {
                        if ((activity as MainActivity).brands!![i].assets?.get(x)!!.type == "logo_rectangle") {
                            brandImageLink.value =
                                (activity as MainActivity).brands!![i].assets?.get(x)!!.path.toString()
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun SetCreditViewConstraints() {
        val showCreditInsufficient: Boolean? by getViewModel().ifShowCreditInsufficient.observeAsState()
        val showDepositInsufficient: Boolean? by getViewModel().ifShowDepositInsufficient.observeAsState()
        constraintsCredit = ConstraintSet {
            creditViewTitle = createRefFor("creditViewTitle")
            creditInsufficient = createRefFor("creditInsufficient")
            depositInsufficient= createRefFor("depositInsufficient")
            creditViewBottomText = createRefFor("creditViewBottomText")

            // This reuses the title reference created in setConstraintsBottomSheet, so that
            // function must have run before this one.
            constrain(title) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }

            constrain(creditViewTitle) {
                top.linkTo(title.bottom)
                // The title's bottom links to the credit warning when it is shown, and to the
                // bottom text when it is not.
                if (showCreditInsufficient == true) {
                    bottom.linkTo(creditInsufficient.top)
                }
                if (showCreditInsufficient != true) {
                    bottom.linkTo(creditViewBottomText.top)
                }
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }

            constrain(creditInsufficient) {
                // When both warnings are shown, the deposit warning sits directly under the title
                // and the credit warning follows it.
                if (showDepositInsufficient == true) {
                    top.linkTo(depositInsufficient.bottom)
                } else {
                    top.linkTo(creditViewTitle.bottom)
                }
                bottom.linkTo(creditViewBottomText.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                if (showCreditInsufficient != true) {
                    visibility = Visibility.Gone
                }
            }

            constrain(depositInsufficient) {
                top.linkTo(creditViewTitle.bottom)
                if (showCreditInsufficient == true) {
                    bottom.linkTo(creditInsufficient.top)
                } else {
                    bottom.linkTo(creditViewBottomText.top)
                }
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                if (showDepositInsufficient != true) {
                    visibility = Visibility.Gone
                }
            }

            // The bottom text sits below the title and is pinned 8dp above the parent's bottom.
            constrain(creditViewBottomText) {
                top.linkTo(creditViewTitle.bottom)
                if (showDepositInsufficient == true) {
                    bottom.linkTo(depositInsufficient.top)
                }

                bottom.linkTo(parent.bottom, 8.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        }
    }
}
