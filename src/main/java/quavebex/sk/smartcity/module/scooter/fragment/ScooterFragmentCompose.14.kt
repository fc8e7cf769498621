package quavebex.sk.smartcity.module.scooter.fragment

import android.location.Location
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.model.Vehicle
import kotlin.jvm.JvmStatic

class ScooterFragmentCompose : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(vehicle: Vehicle?, unlock: Boolean, location: Location?) =
                ScooterFragmentCompose().apply {
                    // Arguments are stored under these exact keys, so any code reading them back
                    // must use the same strings.
                    arguments = Bundle().apply {
                        putParcelable("vehicle", vehicle)
                        putBoolean("unlock", unlock)
                        putParcelable("location", location)
                    }
                }
    }

    private var unlock : Boolean? = null

    private var location : Location? = null

    private var constraintsCredit: ConstraintSet? = null

    lateinit var title: ConstrainedLayoutReference
    lateinit var creditViewTitle: ConstrainedLayoutReference
    lateinit var creditInsufficient: ConstrainedLayoutReference
    lateinit var depositInsufficient: ConstrainedLayoutReference
    lateinit var creditViewBottomText: ConstrainedLayoutReference

    @Composable
    private fun SetCreditViewConstraints() {

        // observeAsState with no initial value gives null until the LiveData emits, so both flags
        // must already hold a value when this composes; each later !! throws otherwise.
        val ifShowCreditSheetContent by viewModel.ifShowCreditInsufficient.observeAsState()
        val ifShowDepositSheetContent by viewModel.ifShowDepositInsufficient.observeAsState()

        // This runs again on every recomposition, so a change in either flag rebuilds and replaces
        // the stored set.
        constraintsCredit = ConstraintSet {
            // These ids must match the layoutId strings of the composed children, or those
            // children get no constraints.
            creditViewTitle = createRefFor("creditViewTitle")
            creditInsufficient = createRefFor("creditInsufficient")
            depositInsufficient = createRefFor("depositInsufficient")
            creditViewBottomText = createRefFor("creditViewBottomText")

            // title is lateinit and gets no ref in this set, so it must be assigned before this
            // composes.
            constrain(title) {
                linkTo(start = parent.start, end = parent.end)
                bottom.linkTo(creditViewTitle.top, dp24)

            }

            constrain(creditViewTitle) {
                linkTo(start = parent.start, end = parent.end)
                // With the credit sheet hidden, the title is centred vertically, lifted 24dp from
                // the bottom.
                if (ifShowCreditSheetContent!!) {
                    top.linkTo(parent.top, dp24)
                } else {
                    linkTo(
                        top = parent.top,
                        bottom = parent.bottom,
                        bottomMargin = dp24
                    )
                }
            }

            constrain(creditInsufficient) {
                linkTo(start = parent.start, end = parent.end)
                // With the deposit sheet shown, this item stacks directly above the deposit item.
                if (ifShowDepositSheetContent!!) {
                    bottom.linkTo(depositInsufficient.top, dp24)
                    linkTo(start = parent.start, end = parent.end)
                } else {
                    if (ifShowCreditSheetContent!!) {
                        top.linkTo(creditViewTitle.bottom, dp32)
                        bottom.linkTo(creditViewBottomText.top, dp16)
                    } else {
                        bottom.linkTo(creditViewBottomText.top, dp24)
                        linkTo(top = parent.top, bottom = parent.bottom)
                    }

                }
            }

            constrain(depositInsufficient) {
                if (ifShowCreditSheetContent!!) {
                    if (ifShowDepositSheetContent!!) {
                        linkTo(
                            start = parent.start,
                            end = parent.end,
                            top = creditInsufficient.bottom,
                            topMargin = dp24,
                            bottom = creditViewBottomText.top,
                            bottomMargin = dp16,
                        )
                    } else {
                        linkTo(
                            start = parent.start,
                            end = parent.end,
                            top = creditInsufficient.bottom,
                            topMargin = dp24,
                            bottom = parent.bottom,
                        )
                    }
                } else {
                    bottom.linkTo(creditViewBottomText.top, dp24)
                    linkTo(start = parent.start, end = parent.end)
                }
            }

            constrain(creditViewBottomText) {
                linkTo(start = parent.start, end = parent.end)
                // With the deposit sheet shown, the bottom text sits between the deposit item and
                // the parent bottom.
                if (ifShowDepositSheetContent!!) {
                    top.linkTo(depositInsufficient.bottom, dp16)
                    bottom.linkTo(parent.bottom, dp24)
                } else {
                    bottom.linkTo(parent.bottom, dp24)
                }
            }
        }

    }

    private fun showCreditLayout() {}

    fun hideProgressLayout() {}

}
