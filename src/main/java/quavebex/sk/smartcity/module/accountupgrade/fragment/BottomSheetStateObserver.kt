/*
 * Copies the bottom sheet value into the view model as a created flag, false only when Hidden,
 * plus its name; collect never returns on its own.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.snapshotFlow

private suspend fun BillingInformationFragment2.observeBottomSheetState() {
    snapshotFlow { scaffoldState.currentValue }.collect {
        if (it == ModalBottomSheetValue.Hidden) {
            viewModel.updateBottomSheetCreated(false)
        } else {
            viewModel.updateBottomSheetCreated(true)
        }
        viewModel.updateBottomSheetState(it.toString())
    }
}
