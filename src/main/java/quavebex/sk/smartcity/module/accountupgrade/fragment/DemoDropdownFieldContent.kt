/*
 * Renders the content of an exposed dropdown box for choosing a country: a read-only outlined
 * field shows the selected country's name, and a menu lists each country from the given list. The
 * expanded flag and the selection live in MutableState objects passed in by the caller, so the
 * owning box and this content share them. Picking an item stores the country, closes the menu and
 * hands the country to the fragment's view model.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import quavebex.sk.smartcity.module.registration.model.Country

/**
 * The instance itself is the composable content lambda, so it can be passed straight to the box.
 */
internal class DemoDropdownFieldContent(
    private val colors: TextFieldColors,
    private val expandedState: MutableState<Boolean>,
    private val selectedTextState: MutableState<Country>,
    private val fragment: BillingInformationFragment2,
    private val countries: List<Country>,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope): Unit = with(scope) {
        // The field ignores typing, so its value changes only through a menu click; note that it
        // shows name while items show toString.
        OutlinedTextField(
            value = selectedTextState.value.name,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            label = {
                Text(
                    text = fragment.getString(quavebex.sk.smartcity.R.string.user_data_country_hint_registration),
                )
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = expandedState.value
                )
            },
            colors = colors,
            shape = RoundedCornerShape(10.dp),
        )
        ExposedDropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = remember(expandedState) {
                {
                    expandedState.value = false
                }
            },
        ) {
            // An empty list yields an empty menu.
            countries.forEach { country ->
                DropdownMenuItem(
                    onClick = {
                        selectedTextState.value = country
                        expandedState.value = false
                        fragment.viewModel.updateCountryAutoComplete(country)
                    },
                ) {
                    Text(text = country.toString())
                }
            }
        }
    }
}
