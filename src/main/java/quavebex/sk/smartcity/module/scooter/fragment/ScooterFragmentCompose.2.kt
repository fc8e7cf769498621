package quavebex.sk.smartcity.module.scooter.fragment

import android.location.Location
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.model.Vehicle

class ScooterFragmentCompose : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(vehicle: Vehicle, unlock: Boolean, location: Location?) = ScooterFragmentCompose().apply {
            // These keys must match the ones used to read the arguments back; location may be null
            // when no position is known.
            arguments = Bundle().apply {
                putParcelable("vehicle", vehicle)
                putBoolean("unlock", unlock)
                putParcelable("location", location)
            }
        }
    }

    /**
     * Assigned only inside BottomSheet(), so reading it before that composable first runs throws
     * UninitializedPropertyAccessException.
     */
    @ExperimentalMaterialApi
    private lateinit var scaffoldState: ModalBottomSheetState

    @ExperimentalMaterialApi
    @Composable
    private fun BottomSheet() {
        val coroutineScope = rememberCoroutineScope()
        // The remembered state survives recomposition, so each reassignment stores the same
        // object; starting Expanded opens the sheet as soon as it is composed.
        scaffoldState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Expanded
        )

        val roundedCornerSize = 20.dp
        ModalBottomSheetLayout(
            sheetState = scaffoldState,
            sheetShape = RoundedCornerShape(topStart = roundedCornerSize, topEnd = roundedCornerSize),
            sheetContent = {
                setConstraintsBottomSheet()
                BottomSheetContent(Modifier)
            },
            sheetBackgroundColor = Color.White,
            scrimColor = Color.Transparent,
            content = {
                LaunchedEffect(Unit) { bottomSheetEffect() }
            }
        )
    }

    @Composable
    private fun BottomSheetContent(modifier: Modifier) {
        SetStates()
        val deviceDetailLoading = getViewModel().deviceDetailLoading.observeAsState()
        // The list is shown only once loading has finished; a missing value counts as still loading.
        if (deviceDetailLoading.value != false) {
            CustomCircularProgressBar(modifier)
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item {
                    bottomSheetContentItem()
                }
            }
        }
    }

    @Composable
    private fun CustomCircularProgressBar(modifier: Modifier) {
        // Centres the spinner across the whole sheet while the device detail loads.
        Column(
            modifier = modifier
                .fillMaxSize()
                .layoutId("circularProgressBar"),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            CircularProgressIndicator(
                modifier = modifier.size(100.dp),
                color = Color.Red,
                strokeWidth = 3.dp
            )
        }
    }
}
