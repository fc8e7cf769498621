/*
 * Draws one dropdown item per suggested city, and draws nothing when the list is null. Tapping an
 * item closes the menu and writes the city's name into the shared text state. It then gives the
 * city to the view model, clears the view model's city list and empties the local suggestion list.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import quavebex.sk.smartcity.module.registration.model.City

@Composable
private fun ColumnScope.AutoCompleteSuggestionMenu(
    suggestions: MutableList<City>?,
    fragment: BillingInformationFragment2,
    expanded: MutableState<Boolean>,
    selectedText: MutableState<String>
    ) {
    suggestions?.forEach {
        DropdownMenuItem(
            onClick = {
                expanded.value = false
                selectedText.value = it.name.toString()
                fragment.viewModel.updateCityAutoComplete(it)
                fragment.viewModel.updateCitiesList(null)
                suggestions.removeAll(AutoCompleteAcceptAllCity)
            }
        ) {
            Text(text = it.toString())
        }
    }
}
