package quavebex.sk.smartcity.module.powerbank.fragment

import android.os.Bundle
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PowerBankStation

class PowerBankFragment2 : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(powerBankStation: PowerBankStation, showUnlockButton: Boolean) =
            PowerBankFragment2().apply {
                // These keys must match the ones used when the arguments are read back.
                arguments = Bundle().apply {
                    putParcelable("powerBankStation", powerBankStation)
                    putBoolean("showUnlockButton", showUnlockButton)
                }
            }
    }

    @Composable
    private fun CustomCircularProgressBar(modifier: Modifier) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .layoutId("circularProgressBar")
            , verticalArrangement = Arrangement.Center
            , horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = modifier.size(100.dp),
                color = Color.Red,
                strokeWidth = 3.dp,
            )
        }
    }

    /**
     * These references are assigned only inside the ConstraintSet block, so reading them before
     * setConstraintsBottomSheet has run throws UninitializedPropertyAccessException.
     */
    private lateinit var title: ConstrainedLayoutReference
    private lateinit var buttonsRow: ConstrainedLayoutReference
    private lateinit var bicycleInfoTitle: ConstrainedLayoutReference
    private lateinit var bicycleInfo: ConstrainedLayoutReference
    private lateinit var buttonUnlock: ConstrainedLayoutReference
    private lateinit var creditView: ConstrainedLayoutReference

    private lateinit var constraints: ConstraintSet

    // Builds the bottom sheet layout; positions depend on whether the credit view is shown.
    @Composable
    private fun setConstraintsBottomSheet() {
        // A null value, before the LiveData emits, is treated like false by every "== true" check
        // below. Each change recomposes this function and rebuilds the whole ConstraintSet.
        val ifCreditViewShow by viewModel.ifShowCredit.observeAsState()

        constraints = ConstraintSet {
            // These ids must equal the layoutId strings on the laid-out children (for example
            // "buttonUnlock" on the unlock button), or those children get no constraints.
            title = createRefFor("titleRow")
            buttonsRow = createRefFor("buttonsRow")
            bicycleInfoTitle = createRefFor("bicycleInfoTitle")
            bicycleInfo = createRefFor("bicycleInfo")
            buttonUnlock = createRefFor("buttonUnlock")
            creditView = createRefFor("creditView")

            constrain(title) {
                top.linkTo(parent.top, margin = 15.dp)
            }
            constrain(buttonsRow) {
                top.linkTo(parent.top, margin = 10.dp)
                centerHorizontallyTo(parent)
                // With the credit view shown, the row stretches between its constraints; otherwise
                // it keeps its own width and stays centred.
                width = if (ifCreditViewShow == true) Dimension.fillToConstraints else Dimension.wrapContent
            }
            constrain(bicycleInfoTitle) {
                top.linkTo(buttonsRow.bottom, margin = 10.dp)
                // Shown credit moves the title to the end edge; otherwise it sits at the start
                // edge.
                if (ifCreditViewShow == true) end.linkTo(parent.end, margin = 10.dp)
                else start.linkTo(parent.start, margin = 10.dp)
            }
            constrain(bicycleInfo) {
                top.linkTo(bicycleInfoTitle.bottom, margin = 10.dp)
                if (ifCreditViewShow == true) end.linkTo(parent.end, margin = 10.dp)
                else start.linkTo(parent.start, margin = 10.dp)
            }
            constrain(buttonUnlock) {
                bottom.linkTo(parent.bottom, margin = 10.dp)
                centerHorizontallyTo(parent)
            }
            constrain(creditView) {
                bottom.linkTo(parent.bottom, margin = 0.dp)
                centerHorizontallyTo(parent)
                // Gone rather than hidden, so the credit view takes no space when not shown.
                visibility = if (ifCreditViewShow == true) Visibility.Visible else Visibility.Gone
            }
        }
    }

    @Composable
    internal fun UnlockButtonViewComposable(modifier: Modifier) {
        Button(
            onClick = { unlockDevice() },
            modifier =
            Modifier
                .wrapContentSize()
                .layoutId("buttonUnlock")
                .padding(
                    start = 0.dp,
                    top = 40.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                ),
            shape = RoundedCornerShape(20.dp),
            colors =
            ButtonDefaults.buttonColors(
                backgroundColor = Color.Red,
                contentColor = Color.White
            )
        ) {
            Image(painter = painterResource(id = R.drawable.ic_qr_scan), contentDescription = "")
            // getString needs the fragment attached to a context and throws IllegalStateException
            // otherwise.
            Text(
                text = getString(R.string.bicycle_unlock_unlock_button_bicycles),
                fontSize = 16.sp,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp)
            )
        }
    }

}
