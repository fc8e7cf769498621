package quavebex.sk.smartcity.module.scooter.fragment

import android.location.Location
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch

class ScooterFragmentCompose : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(vehicle: Vehicle?, unlock: Boolean, location: Location?): ScooterFragmentCompose {
            return ScooterFragmentCompose().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones used when the arguments are read back.
                    putParcelable("vehicle", vehicle)
                    putBoolean("unlock", unlock)
                    putParcelable("location", location)
                }
            }
        }
    }

    private var scooter: Vehicle? = null

    /**
     * Null means no custom speed limit is set.
     */
    private var speedLimitCustom: Int? = null

    private lateinit var title: ConstrainedLayoutReference
    private lateinit var buttonsRow: ConstrainedLayoutReference
    private lateinit var bicycleInfoTitle: ConstrainedLayoutReference
    private lateinit var bicycleInfo: ConstrainedLayoutReference
    private lateinit var buttonUnlock: ConstrainedLayoutReference
    private lateinit var creditView: ConstrainedLayoutReference

    private lateinit var constraints: ConstraintSet

    @Composable
    private fun setConstraintsBottomSheet() {
        // Observing as State makes this composable recompose, and so rebuild the constraint set,
        // whenever ifShowCredit changes; the value is null until the LiveData has emitted.
        val ifCreditViewShow: State<Boolean?> = getViewModel().ifShowCredit.observeAsState()
        // The lateinit references are assigned only inside this block, so this must run before any
        // of them is read.
        constraints = ConstraintSet {
            // Each id here must equal the layoutId of its composable, e.g. "buttonUnlock" matches
            // UnlockButtonViewComposable.
            title = createRefFor("titleRow")
            buttonsRow = createRefFor("buttonsRow")
            bicycleInfoTitle = createRefFor("bicycleInfoTitle")
            bicycleInfo = createRefFor("bicycleInfo")
            buttonUnlock = createRefFor("buttonUnlock")
            creditView = createRefFor("creditView")

            constrain(title) {
                titleConstraints()
            }
            constrain(buttonsRow) {
                buttonsRowConstraintsBottomSheet(ifCreditViewShow)
            }
            constrain(bicycleInfoTitle) {
                bicycleInfoTitleConstraints(ifCreditViewShow)
            }
            constrain(bicycleInfo) {
                bicycleInfoConstraints(ifCreditViewShow)
            }
            constrain(buttonUnlock) {
                buttonUnlockConstraints(ifCreditViewShow)
            }
            constrain(creditView) {
                creditViewConstraints(ifCreditViewShow)
            }
        }
    }

    private fun unlockDevice() {
        // The custom speed limit is sent only while the speed switch is on
        val speedLimit = if (getViewModel().speedSwitchScooterButtonState.value == true) {
            speedLimitCustom
        } else {
            null
        }

        // The request is tied to the fragment's lifecycle and is cancelled when that lifecycle is
        // destroyed.
        lifecycleScope.launch {
            // Requires scooter and its id to be set before the button is pressed, and the host
            // activity to be a MainActivity; otherwise this throws.
            Networking.unlockVehicle(activity as MainActivity, scooter!!.id!!, scooter!!.deviceType.id, speedLimit, scooter!!.deviceType.idString)
        }
    }

    @Composable
    fun UnlockButtonViewComposable(modifier: Modifier) {
        // The layoutId links this button to the "buttonUnlock" reference in the constraint set.
        val modifier = Modifier
            .wrapContentSize()
            .layoutId("buttonUnlock")

        Button(
            onClick = {
                unlockDevice()
            },
            modifier = modifier.padding(start = 0.dp, top = 40.dp, end = 0.dp, bottom = 0.dp),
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
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp),
                fontSize = 16.sp
            )
        }
    }
}
