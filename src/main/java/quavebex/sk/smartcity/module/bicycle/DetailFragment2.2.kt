package quavebex.sk.smartcity.module.bicycle

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment

class DetailFragment2 : Fragment() {
    /**
     * Read by the ConstraintLayout in BottomSheetContent once loading is false; reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var constraints: ConstraintSet
    /**
     * Assigned on every composition of BottomSheet; reading it before the first composition throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scaffoldState: ModalBottomSheetState

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun BottomSheet() {

        val coroutineScope = rememberCoroutineScope()

        // The remembered state survives recomposition, so repeated assignment keeps the same
        // object and the sheet opens fully expanded.
        scaffoldState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Expanded
        )

        ModalBottomSheetLayout(
                sheetContent = {
                    setConstraintsBottomSheet()
                    BottomSheetContent(
                            modifier = Modifier
                    )
                },
                sheetState = scaffoldState,
                sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                sheetBackgroundColor = Color.White,
                scrimColor = Color.Transparent,
                content = {
                    LaunchedEffect(Unit) {

                    }
                }
        )
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun BottomSheetContent(
        modifier: Modifier
    ) {

        SetStates()

        // Before the LiveData holds a value this is null, which the check below treats like true.
        val loading by viewModel.deviceDetailLoading.observeAsState()

        // The progress bar stays until loading is known to be finished
        if (loading != false) {
            CustomCircularProgressBar(
                    modifier = modifier
            )
        } else {
            // Children are placed by the ConstraintSet in constraints, not by their own modifiers.
            ConstraintLayout(
                    constraints,
                    modifier = modifier.fillMaxSize()
            ) {

                TitleViewComposable(
                        modifier = modifier
                )

                CreditAndDepositView(
                        modifier = modifier
                )

                ButtonsViewComposable(
                        modifier = modifier
                )

                BicycleInfoTitleViewComposable(
                        modifier = modifier
                )

                BycicleInfoViewComposable(
                        modifier = modifier
                )

                UnlockButtonViewComposable(
                        modifier = modifier
                )

            }
        }
    }
}
