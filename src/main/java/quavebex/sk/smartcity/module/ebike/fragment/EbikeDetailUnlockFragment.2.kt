package quavebex.sk.smartcity.module.ebike.fragment

import android.location.Location
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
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
import androidx.constraintlayout.compose.layoutId
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Vehicle

class EbikeDetailUnlockFragment : Fragment() {

    companion object {
        /**
         * Lets Java callers use EbikeDetailUnlockFragment.newInstance(...) without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(eBike: Vehicle, unlock: Boolean, location: Location): EbikeDetailUnlockFragment {
            val fragment = EbikeDetailUnlockFragment()
            val args = Bundle()
            args.putParcelable("vehicle", eBike)
            args.putBoolean("unlock", unlock)
            args.putParcelable("location", location)
            // Arguments are saved and restored with the fragment, so they survive recreation by
            // the system. They must be set before the fragment is added. Reading them back must
            // use the same keys.
            fragment.arguments = args
            return fragment
        }
    }

    @Composable
    private fun BottomSheetContent(modifier: Modifier) {
        SetStates()
        // Show the detail once loading has finished, otherwise a progress indicator
        if (getViewModel().deviceDetailLoading.observeAsState().value == false) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item { UnlockButtonViewComposable(modifier = Modifier) }
            }
        } else {
            CustomCircularProgressBar(modifier = modifier)
        }
    }

    @Composable
    private fun CustomCircularProgressBar(modifier: Modifier) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .layoutId("circularProgressBar"),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = modifier
                    .size(100.dp),
                color = Color.Red,
                strokeWidth = 3.dp
            )
        }
    }

    @Composable
    internal fun UnlockButtonViewComposable(
        modifier: Modifier
    ) {
        Button(
            onClick = {
                unlockDevice()
            },
            modifier = Modifier
                .wrapContentSize()
                .layoutId("buttonUnlock")
                .padding(start = 0.dp, top = 40.dp, end = 0.dp, bottom = 0.dp),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Red,
                contentColor = Color.White
            )
        ) {
            Image(painter = painterResource(id = R.drawable.ic_qr_scan), contentDescription = "")
            // getString needs the fragment attached to a context and throws IllegalStateException
            // otherwise, so this composable must only run while attached.
            Text(
                text = getString(R.string.bicycle_unlock_unlock_button_bicycles),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp),
                fontSize = 16.sp
            )
        }
    }

}
