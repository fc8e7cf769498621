package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.dialog.ZonesFilterDialogFragmnet
import quavebex.sk.smartcity.module.ride.model.RideActive

class ActiveScooterRideCompose : Fragment() {

    private var scooter: Vehicle? = null
    private var rideId: Long? = null
    private  var deviceId: Long? = null

    private var ride : RideActive? = null

    /**
     * The ViewModel is scoped to the host activity, so other fragments using the same owner share
     * this state; it needs an attached activity when first read.
     */
    private val viewModel: MapViewModel by viewModels({requireActivity()})



    /**
     * This must be assigned before RideRestrictionDataComposable first composes, otherwise reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var constraintsRideRestriction: ConstraintSet




    companion object {
        private const val EXTRA_RIDE_ID = "rideId"
        private const val EXTRA_DEVICE_ID = "deviceId"
        private const val ZONES_FILTER_DIALOG_FRAGMENT_TAG = "parkingMainFragment"


        @JvmStatic
        fun newInstance(rideId: Long?): ActiveScooterRideCompose =
            ActiveScooterRideCompose().apply {
                arguments = Bundle().apply {
                    // A null rideId leaves the key out of the bundle instead of storing a
                    // placeholder value.
                    rideId?.let { putLong(EXTRA_RIDE_ID, it) }
                }
            }
        @JvmStatic
        fun newInstance(rideId: Long?, deviceId: Long): ActiveScooterRideCompose =
            ActiveScooterRideCompose().apply {
                arguments = Bundle().apply {
                    rideId?.let { putLong(EXTRA_RIDE_ID, it) }
                    putLong(EXTRA_DEVICE_ID, deviceId)
                }
            }
    }

    @Composable
    private fun BottomSheetContent(modifier: Modifier){

        val isLoading by viewModel.activeRideIsLoading.observeAsState()
        // observeAsState starts as null before the LiveData emits, so the progress bar shows until
        // loading is explicitly false, not merely non-true.
        if (isLoading == false) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item { bottomSheetContentItem(modifier) }
            }
        }else{
            CustomCircularProgressBar(modifier = modifier)
        }
    }



    private fun openZoneDialog() {
        val parkingZonesDialog =
            ZonesFilterDialogFragmnet.newInstance(scooter?.deviceType?.idString, ride)
        // Showing the dialog on the child manager ties it to this fragment's lifecycle.
        parkingZonesDialog.show(
            childFragmentManager, ZONES_FILTER_DIALOG_FRAGMENT_TAG
        )
    }
    /**
     * The clickable Card overload is experimental in Material, hence the opt-in.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    internal fun RideRestrictionCardView(modifier: Modifier){
        val backgroundColor  by viewModel.rideRestrictionBackgroundColor.observeAsState()

        Card(
            onClick = {openZoneDialog()},// Function that is called when the Card is clicked
            modifier = modifier
                .fillMaxWidth()
                .wrapContentSize()
                .padding(10.dp)
                .layoutId("rideRestrictionCard"),
            shape = RoundedCornerShape(15.dp), // The shape for the card
            border = BorderStroke(1.dp, Color.LightGray),
            elevation = 5.dp // Elevation (shadow) of the Card

        ) {

          // backgroundColor is null until the LiveData has a value.
          rideRestrictionCardContent(modifier = modifier, backgroundColor = backgroundColor)

        }

    }
    @Composable
    internal fun RideRestrictionDataComposable(modifier: Modifier){
        val title by viewModel.rideRestrictionTitle.observeAsState()
        val iconId by viewModel.rideRestrictionIconID.observeAsState()
        val description by viewModel.rideRestrictionDescription.observeAsState()

            ConstraintLayout(
                constraintSet = constraintsRideRestriction,
                modifier = modifier
                    .fillMaxSize()
                    .padding(horizontal = 10.dp, vertical = 20.dp)
            ){

                rideRestrictionDataContent(
                    modifier = modifier,
                    iconId = iconId,
                    title = title,
                    description = description )


            }




    }


}
