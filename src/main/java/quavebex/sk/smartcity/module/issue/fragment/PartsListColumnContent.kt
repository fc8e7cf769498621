/*
 * Builds the body of a lazy column that lists vehicle parts as rows of a radio button and a label,
 * so the user can pick one part. The choice is kept in two places that stay in step: each
 * VehiclePart's mutable checked flag, and a selected index state held by this instance. A click on
 * a row or on its button clears every flag, sets the tapped part's flag and stores its index. The
 * index state then decides which button draws as selected. Label text is fetched through the given
 * IssueFragmentCompose.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import quavebex.sk.smartcity.model.VehiclePart

/** Parts (vehicle) list, one radio button row per part */
internal class PartsListColumnContent(
    private val partsList: List<VehiclePart>,
    private val compose: IssueFragmentCompose
) : (LazyListScope) -> Unit {

    /**
     * If no part starts checked, indexOfFirst gives -1, which matches no row, so nothing shows as
     * selected. If several parts are checked, only the first is selected.
     */
    private val selectedPartIndex = mutableStateOf(partsList.indexOfFirst { it.checked })

    /**
     * Adds one row per part. The radio buttons follow one shared selected index, started from the
     * part whose checked flag is set, so only one row shows as selected.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // Each row gets only its index and reads the part from partsList, so the list must not
        // shrink while the column is shown.
        lazyColumn.items(partsList.size) { index ->
            val newCheckedState = rememberSaveable { mutableStateOf(false) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 5.dp)
                    .clickable(
                        onClick = {
                            compose.apply {
                                // Clearing every flag before setting one leaves exactly one part
                                // checked. For example, flags [true, false, false] become [false,
                                // false, true] after a tap on row 2.
                                partsList.forEach { it.checked = false }
                                partsList[index].checked = true
                                // The radio buttons read the shared selected index, which
                                // follows the parts' checked flags.
                                newCheckedState.value = true
                                // Writing the state recomposes the rows: row 2 now matches and row
                                // 0 no longer does.
                                selectedPartIndex.value = index
                            }
                        }), verticalAlignment = Alignment.CenterVertically
            ) {
                // The button's own click repeats the row's click steps, so a tap on either gives
                // the same result.
                RadioButton(
                    selected = selectedPartIndex.value == index,
                    onClick = {
                        compose.apply {
                            partsList.forEach { it.checked = false }
                            partsList[index].checked = true
                            newCheckedState.value = true
                            selectedPartIndex.value = index
                        }
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color.Red
                    )
                )
                Text(
                    text = compose.getString(partsList[index].name),
                    color = Color.Black,
                    fontSize = 18.sp
                )
            }
        }
    }

}
