package quavebex.sk.smartcity.module.scooter.fragment

import android.location.Location
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Vehicle
import kotlin.jvm.JvmStatic

class ScooterFragmentCompose : Fragment() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before CreditAndDepositView passes it to ConstraintLayout.
     */
    private lateinit var constraintsCredit: ConstraintSet

    companion object {
        /**
         * Java callers can use ScooterFragmentCompose.newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(vehicle: Vehicle, unlock: Boolean, location: Location) : ScooterFragmentCompose {
            return ScooterFragmentCompose().apply {
                // These keys must match the ones used when the arguments are read back; arguments
                // survive the fragment being recreated.
                arguments = Bundle().apply {
                    putParcelable("vehicle", vehicle)
                    putBoolean("unlock", unlock)
                    putParcelable("location", location)
                }
            }
        }
    }


/**
    Composable function to display the credit and deposit view
    @param modifier modifier passed from parent composable to modify parent containing this view
 */
    @Composable
    fun CreditAndDepositView(modifier: Modifier) {
        // setting constrains
        SetCreditViewConstraints()

        // creating modifier for credit view
        val modifierDeposit = modifier
            .wrapContentSize()
            .layoutId("creditView")

        // placing items to constrain layout with constraint set from function
        ConstraintLayout(constraintSet = constraintsCredit, modifierDeposit) {
            CreditViewTitle(modifier)
            CreditRowViewInsufficient(modifier)
            DepositRowViewInsufficient(modifier)
            CreditViewBottomText(modifier)
        }
    }

    @Composable
    private fun CreditViewBottomText(modifier: Modifier) {
        // This starts from a fresh Modifier, so the modifier passed in is not applied here; the
        // "creditViewBottomText" layoutId is what ties this row to its constraints.
        val modifierMessage = Modifier
            .layoutId("creditViewBottomText")
            .fillMaxWidth()
            .padding(16.dp) // adding padding

        Row(
            modifier = modifierMessage,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ) {
            // getString needs the fragment attached to a context and throws IllegalStateException
            // otherwise.
            Text(
                text = getString(R.string.global_credit_insufficient_text), // assign translatable message
                modifier = Modifier.padding(vertical = 0.dp, horizontal = 30.dp), // adding padding to view
                fontSize = 20.sp, // assigning font size
                textAlign = TextAlign.Center // align text to center
            )
        }
    }
}
