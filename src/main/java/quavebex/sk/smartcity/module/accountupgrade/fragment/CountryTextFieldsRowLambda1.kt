package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Label of the driving licence number field, read from string resources on each composition.
 */
internal class CountryTextFieldsRowLambda1(
    private val owner: DrivingLicNumberCompose,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = owner.getString(quavebex.sk.smartcity.R.string.my_account_add_number_vp))
    }
}
