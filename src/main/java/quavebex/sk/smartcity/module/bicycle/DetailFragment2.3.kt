package quavebex.sk.smartcity.module.bicycle

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Visibility
import androidx.constraintlayout.compose.layoutId
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment

/**
 * Composables are placed by layoutId strings that must match the references created in
 * setConstraintsBottomSheet.
 */
class DetailFragment2 : Fragment() {

    private var bicycle: Vehicle? = null
    private var deposit: Double = 0.0
    private var credit: Double = 0.0
    private var constraints: ConstraintSet? = null

    /**
     * These are assigned only while the ConstraintSet is built, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: ConstrainedLayoutReference
    lateinit var buttonsRow: ConstrainedLayoutReference
    lateinit var bicycleInfoTitle: ConstrainedLayoutReference
    lateinit var bicycleInfo: ConstrainedLayoutReference
    lateinit var creditView: ConstrainedLayoutReference
    lateinit var buttonUnlock: ConstrainedLayoutReference


    @Composable
    private fun CustomCircularProgressBar(modifier: Modifier) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .layoutId("circularProgressBar"),
            verticalArrangement = Arrangement.Center,
            // Aligns items horizontally in the center
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = modifier.size(100.dp),
                color = Color.Red,
                // Thickness of the progress bar
                strokeWidth = 3.dp
            )
        }
    }

    override fun onResume() {

        super.onResume()

    }

    /**
     * Requires bicycle and both of its required amounts to be set, because each !! throws
     * NullPointerException on null.
     */
    fun getCredit() {

        // The outstanding deposit is clamped at zero: requiredDeposit 20 with deposit 5 gives 15,
        // but with deposit 25 gives 0.0 instead of -5.
        val finalDeposit =
            if ((bicycle?.requiredDeposit!! - deposit) < 0) {
                0.0
            } else {
                bicycle?.requiredDeposit!! - deposit
            }
        // The same clamp applies to credit: requiredCredit 10 against credit 12 gives 0.0.
        val finalPrepayment =
            if ((bicycle?.requiredCredit!! - credit) < 0) {
                0.0
            } else {
                (bicycle?.requiredCredit!! - credit)
            }
        (activity as MainActivity).replaceFragment(
            CreditTabFragment.newInstance(
                (activity as MainActivity).creditRequirements?.list,
                prepayment = finalDeposit,
                deposit = finalPrepayment
            ), "creditMain"
        )
    }

    @Composable
    private fun setConstraintsBottomSheet() {
        // Observing the LiveData recomposes on every change, so the ConstraintSet is rebuilt with
        // the new visibility. The value is null until the first emission, which counts as credit
        // hidden.
        val showCredit = getViewModel().ifShowCredit.observeAsState()
        constraints = ConstraintSet {
            title = createRefFor("titleRow")
            buttonsRow = createRefFor("buttonsRow")
            bicycleInfoTitle = createRefFor("bicycleInfoTitle")
            bicycleInfo = createRefFor("bicycleInfo")
            buttonUnlock = createRefFor("buttonUnlock")
            creditView = createRefFor("creditView")
            title = createRefFor("titleRow")
            buttonsRow = createRefFor("buttonsRow")
            bicycleInfoTitle = createRefFor("bicycleInfoTitle")
            bicycleInfo = createRefFor("bicycleInfo")
            buttonUnlock = createRefFor("buttonUnlock")
            creditView = createRefFor("creditView")
            constrain(title) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            constrain(buttonsRow) {
                top.linkTo(title.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            constrain(bicycleInfoTitle) {
                // Placed below the credit view while it is shown
                top.linkTo(if (showCredit.value == true) creditView.bottom else buttonsRow.bottom)
                start.linkTo(parent.start)
            }
            constrain(bicycleInfo) {
                top.linkTo(bicycleInfoTitle.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            constrain(buttonUnlock) {
                top.linkTo(bicycleInfo.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // The unlock button and the credit view follow the same flag, so exactly one of
                // them is visible at a time.
                visibility = if (showCredit.value == true) Visibility.Gone else Visibility.Visible
            }
            constrain(creditView) {
                top.linkTo(buttonsRow.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                visibility = if (showCredit.value == true) Visibility.Visible else Visibility.Gone
            }

        }
    }

    @Composable
    private fun UnlockButtonViewComposable(modifier: Modifier) {
        // The layoutId must equal the name given to createRefFor, or the constraints for
        // buttonUnlock are not applied.
        val modifier = Modifier
            .wrapContentSize()
            .layoutId("buttonUnlock")
        Button(
            onClick = {
                unlockDevice()
            },
            modifier.padding(top = 40.dp),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Red,
                contentColor = Color.White
            )
        ) {
            Image(
                painter = painterResource(R.drawable.ic_qr_scan),
                contentDescription = ""
            )
            Text(
                text = getString(R.string.bicycle_unlock_unlock_button_bicycles),
                modifier = Modifier.padding(horizontal = 20.dp),
                fontSize = 16.sp
            )
        }
    }
}
