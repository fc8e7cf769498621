package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Label of the ID card number field, read from string resources on each composition.
 */
internal class CountryTextFieldsRowOutlinedLabel(
    private val outer: IdNumberAddFragmentCompose,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = outer.getString(quavebex.sk.smartcity.R.string.my_account_add_id_number_op))
    }
}
