/*
 * Shows the street hint string from the registration resources as text, read through the
 * fragment's getString on each composition.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class StreetHintText(
    private val fragment: BillingInformationFragment2,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = fragment.getString(quavebex.sk.smartcity.R.string.user_data_street_hint_registration))
    }
}
