package quavebex.sk.smartcity.module.scooter.fragment

import android.location.Location
import android.os.Bundle
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch

class ScooterFragmentCompose : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            vehicle: Vehicle?,
            unlock: Boolean,
            location: Location?,
        ): ScooterFragmentCompose = ScooterFragmentCompose().apply {
            // Arguments go in the fragment's Bundle so they are restored when the system recreates
            // the fragment. Null vehicle or location is accepted as is.
            arguments = Bundle().apply {
                putParcelable("vehicle", vehicle)
                putBoolean("unlock", unlock)
                putParcelable("location", location)
            }
        }
    }

    private var scooter: Vehicle? = null

    // Buttons Section
    // -----------------------------------------------------------------------
    @Composable
    fun ButtonsViewComposable() {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .layoutId("buttonsRow"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights split the row evenly, so each of the three cards gets a third of the
            // width.
            PlaySoundCardView(modifier = Modifier.weight(1f))
            ShowDirectionsCardView(modifier = Modifier.weight(1f))
            ReportProblemCardViewBtn(modifier = Modifier.weight(1f))
        }
    }

    // -----------------------------------------------------------------------
    fun setLocalize(count: Int?) {
        // A null count means the ring count could not be read. Zero or negative disables the
        // button, and any positive count enables it.
        if (count != null) {
            if (count > 0) {
                viewModel.updateLocalizeButtonState(true)
            } else {
                viewModel.updateLocalizeButtonState(false)
            }
        } else {
            // The error dialog is attached to childFragmentManager, so it belongs to this
            // fragment.
            val title =
                getString(R.string.dialog_localize_by_sound_error_title_global)
            val message =
                getString(R.string.dialog_localize_by_sound_error_message_global)
            InfoDialogFragment.newInstance(title, message, null)
                .show(childFragmentManager, "infoDialogFragment")
        }
    }

    private fun localizeScooter() {
        // scooter and its ringCount must both be set before this runs. A ring is only sent while
        // at least one remains.
        if (scooter?.ringCount!! >= 1) {
            this.lifecycleScope.launch {
                Networking.vehicleRing(
                    this@ScooterFragmentCompose,
                    scooter!!.id,
                    LatLng(scooter!!.position.latitude,
                        scooter!!.position.longitude)
                )
            }
            // The count drops as soon as the request is launched, not when it finishes, so rapid
            // taps cannot go past the remaining count.
            scooter?.ringCount = scooter?.ringCount!! - 1
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun PlaySoundCardView(modifier: Modifier) {
        // Background comes before padding, so the white fill also covers the 10dp padding around
        // the card.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 130.dp)
                .background(Color.White)
                .padding(10.dp)
                .layoutId("price"),
            onClick = { localizeScooter() },
            shape = RoundedCornerShape(15.dp),
            border = BorderStroke(1.dp, Color.LightGray),
            elevation = 5.dp
        ) {
            Column(Modifier.fillMaxWidth()
                .padding(16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally) {
                PlaySoundContentComposable()
            }
        }
    }

}
