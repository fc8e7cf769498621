package quavebex.sk.smartcity.module.powerbank.fragment

import android.os.Bundle
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.model.PowerBankStation
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import kotlin.jvm.JvmStatic

@OptIn(ExperimentalMaterialApi::class)
class PowerBankFragment2 : Fragment() {

    private lateinit var scaffoldState: ModalBottomSheetState

    private lateinit var name: MutableState<String>
    private lateinit var batteryCount: MutableState<String>
    private lateinit var capacity: MutableState<String>
    private lateinit var priceText: MutableState<String>

    private lateinit var brandImageLink: MutableState<String>
    private lateinit var brandPainter: AsyncImagePainter

    companion object {


        @JvmStatic
        fun newInstance(powerBankStation: PowerBankStation, showUnlockButton: Boolean) =
            PowerBankFragment2().apply {
                // These keys must match the ones used to read the arguments back.
                arguments = Bundle().apply {
                    putParcelable("powerBankStation", powerBankStation)
                    putBoolean("showUnlockButton", showUnlockButton)
                }
            }


    }


    @Composable
    fun SetStates() {
        // These fields are reassigned on every composition of this function, so reading any of
        // them before SetStates has composed throws UninitializedPropertyAccessException.
        name = remember { mutableStateOf("") }
        batteryCount = remember { mutableStateOf("") }
        capacity = remember { mutableStateOf("") }
        priceText = remember { mutableStateOf("") }
        brandImageLink = remember { mutableStateOf("") }
        // The painter is keyed on the current link, so changing brandImageLink.value starts a new
        // image load.
        brandPainter = rememberAsyncImagePainter(model = brandImageLink.value)
    }

    @Composable
    private fun BottomSheet() {
        rememberCoroutineScope()
        // Starts Expanded, so the sheet is open on the first frame.
        scaffoldState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Expanded,
        )
        val bottomSheetContentShape: Shape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp
        )
        ModalBottomSheetLayout(
            sheetContent = {
                setConstraintsBottomSheet()
                BottomSheetContent(
                    Modifier
                )
            },
            sheetState = scaffoldState,
            sheetShape = bottomSheetContentShape,
            sheetBackgroundColor = Color.White,
            scrimColor = Color.Transparent
        ) {

            LaunchedEffect(Unit) {
            }

        }
    }

    @Composable
    private fun BottomSheetContent(modifier: Modifier) {

        val deviceDetailLoading by viewModel.deviceDetailLoading.observeAsState()

        // Runs before the branch below, so the state fields exist whether the list or the progress
        // indicator is shown.
        SetStates()

        // observeAsState yields null until the LiveData first emits, so only an explicit false
        // shows the content; null and true both show the progress indicator.
        if (deviceDetailLoading == false) {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {

                // Every section sits in a single item, so they scroll as one block.
                item {
                    Spacer(Modifier.requiredHeight(ExponentialBottomSheetContent.titleTopPadding))
                    Title(this@item)
                    Details(Modifier.padding(horizontal = Dimensions.contentSpacingLarge))
                    Spacer(Modifier.requiredHeight(Dimensions.spacingBig))
                    UnlockButton(Modifier.padding(horizontal = Dimensions.contentSpacingLarge))
                    Buttons(Modifier.padding(horizontal = Dimensions.contentSpacingLarge))
                    ShowPriceList(Modifier.padding(horizontal = Dimensions.contentSpacingLarge))
                }
            }
        } else {
            CustomCircularProgressBar(modifier = modifier)

        }

    }


}
