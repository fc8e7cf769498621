/*
 * Lets a user type a voucher code, looks the voucher up once six characters are entered, shows its
 * details and activates it on a button press. Each lookup and activation is launched in the
 * fragment's lifecycle scope and passes the fragment itself to Networking. The public handlers
 * voucherInfoResponse and activationVoucherResponse take response objects and update the views by
 * status code. A lookup stores remainingUsageCount and sets whether the button is enabled, and the
 * click handler reads that state. The views are bound in onViewCreated, so both handlers need that
 * step to have run first.
 */
package quavebex.sk.smartcity.module.voucher.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.voucher.dialog.ActivationDialog
import quavebex.sk.smartcity.module.voucher.model.VoucherActivationResponse
import quavebex.sk.smartcity.module.voucher.model.VoucherCredit
import quavebex.sk.smartcity.module.voucher.model.VoucherInfoResponse
import quavebex.sk.smartcity.module.voucher.model.VoucherPackage
import quavebex.sk.smartcity.module.voucher.model.VoucherPublicService
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.KeyboardUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Holds the bound views and the usage count from the latest lookup. It has no ViewModel or saved
 * state, so a recreated view starts with an empty field and a disabled button.
 */
class VoucherFragment : Fragment() {
    private lateinit var activateButton: Button
    private lateinit var voucherEditText: EditText

    private lateinit var statusTextView: TextView

    private lateinit var creditInclude: LinearLayout
    private lateinit var packageInclude: RelativeLayout

    private lateinit var creditDescriptionTextView: TextView
    private lateinit var creditTypeTextView: TextView
    private lateinit var creditStatusTextView: TextView

    private lateinit var nameTextView: TextView
    private lateinit var packageDescriptionTextView: TextView
    private lateinit var packageStatusTextView: TextView

    /**
     * Starts at 0, so a click before any lookup shows the no-vouchers-left toast. It is assigned
     * only in the three 200 branches that recognise a voucher type. A 404 or another status leaves
     * the previous value in place.
     */
    private var remainingUsageCount: Int = 0

    /**
     * Sets the action bar title before inflating. This requires the host activity to be a
     * MainActivity, because the cast throws for any other host.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).supportActionBar?.title =
            getString(R.string.app_title_voucher)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_voucher, container, false)
    }

    /**
     * Every lateinit view is bound here. The text watcher is attached at the end, so no lookup can
     * fire before the views it writes to exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activateButton = view.findViewById(R.id.activateButton)
        voucherEditText = view.findViewById(R.id.voucherEditText)
        statusTextView = view.findViewById(R.id.statusTextView)

        creditInclude = view.findViewById(R.id.infoCreditLayout)
        packageInclude = view.findViewById(R.id.infoPackageLayout)

        // The credit and package fields are searched inside their included layouts, so each id
        // resolves within that layout rather than the whole screen.
        creditDescriptionTextView =
            creditInclude.findViewById(R.id.creditDescriptionTextView)
        creditTypeTextView = creditInclude.findViewById(R.id.creditTypeTextView)
        creditStatusTextView = creditInclude.findViewById(R.id.creditStatusTextView)

        nameTextView = packageInclude.findViewById(R.id.nameTextView)
        packageDescriptionTextView = packageInclude.findViewById(R.id.packageDescriptionTextView)
        packageStatusTextView = packageInclude.findViewById(R.id.packageStatusTextView)

        // The button stays disabled until a successful lookup finds a usable voucher with usages
        // left.
        activateButton.isEnabled = false

        // Activation needs both a non-empty code and a positive count from the last lookup. The
        // count belongs to whichever voucher was looked up last, not necessarily the code now in
        // the field.
        activateButton.setOnClickListener {
            val voucherCode = getVoucherCodeFromInput()

            if (voucherCode != "") {
                if (remainingUsageCount > 0)
                    lifecycleScope.launch {
                        // The coroutine runs in lifecycleScope, so it is cancelled when the
                        // fragment's lifecycle is destroyed.
                        Networking.postVoucher(this@VoucherFragment, voucherCode)
                    }
                else
                    Toast.makeText(
                        context,
                        R.string.toast_no_voucher_left_voucher,
                        Toast.LENGTH_SHORT
                    ).show()
            } else {
                // An empty field gets a prompt to type a code instead of a request.
                Toast.makeText(
                    context,
                    R.string.toast_type_code_voucher,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // The watcher is registered only after the views are bound, because a lookup writes to
        // them.
        voucherEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Built when the fragment is constructed. Only onTextChanged does any work; the other two
     * callbacks are empty because the interface requires them.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                // The lookup fires whenever the text length becomes exactly 6. Typing the sixth
                // character triggers it, and so does deleting a seventh character back to six.
                // Pasting six characters at once triggers it once, and typing past six does not
                // trigger it again.
                if (s.length == 6) {
                    getVoucher()
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * The keyboard opens on the code field each time the screen comes back, so the user can type
     * right away.
     */
    override fun onResume() {
        super.onResume()

        KeyboardUtils.showKeyboard(requireActivity(), voucherEditText)
    }

    /**
     * The keyboard is hidden when leaving, so it does not stay open over the next screen.
     */
    override fun onPause() {
        super.onPause()

        KeyboardUtils.hideKeyboard(requireActivity())
    }

    /**
     * Public, so it can run outside the watcher. It reads the field in upper case and hides the
     * keyboard before the request, so the result views are not covered.
     */
    fun getVoucher() {
        val voucherCode = getVoucherCodeFromInput()

        if (voucherCode != "") {
            KeyboardUtils.hideKeyboard(requireActivity())

            lifecycleScope.launch {
                Networking.getVoucher(this@VoucherFragment, voucherCode)
            }
        } else {
            Toast.makeText(
                context,
                R.string.toast_type_code_voucher,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only status codes 200, 404, 501 and 401 are handled. Any other code leaves the screen as it
     * was.
     */
    fun voucherInfoResponse(response: Response) {
        when (response.code) {
            200 -> {
                // The status line is hidden first. It is shown again only if the looked-up voucher
                // has no usages left.
                statusTextView.visibility = View.INVISIBLE

                if (response is VoucherInfoResponse) {
                    // Dates are parsed as ISO-like timestamps with a numeric zone offset, such as
                    // +0100, and shown as day.month.year. Locale.ENGLISH keeps the digits and
                    // parsing the same on every device language.
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                    val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)

                    if (response.voucher is VoucherCredit) {
                        // Stored before any view updates so the click handler sees this voucher's
                        // count.
                        remainingUsageCount = response.voucher!!.remainingUsageCount

                        creditInclude.visibility = View.VISIBLE
                        packageInclude.visibility = View.GONE

                        // A creditType other than the two listed leaves the description and amount
                        // texts from an earlier lookup.
                        when (response.voucher.creditType) {
                            VoucherCredit.CREDIT_TYPE_TIME -> {
                                creditDescriptionTextView.setText(R.string.text_bonus_time_voucher)

                                // amount is in seconds; a month counts as 28 days, a year as 12 such months
                                val value: Int = response.voucher.amount.toInt()
                                // Every branch below assigns a value, so the text is never set to
                                // null.
                                var stringValue: String? = null

                                // The largest unit that divides the amount evenly is used, checked
                                // from years down to seconds. For example, 1209600 s is not a
                                // whole number of 28-day months but is 2 weeks, so it shows "2"
                                // with the week 2–4 form. An amount of 90 s fits no larger unit
                                // and shows 90 with the seconds 5+ form. An amount of 0 divides
                                // evenly by a year and shows "0" with the year 2–4 form.
                                if (value % (12 * 28 * 24 * 60 * 60) == 0) {
                                    // Each unit has three plural forms: one for a count of 1, one
                                    // for counts up to 4, and one for the rest. Example: 7200 s is
                                    // 2 hours (2–4 form), and 18000 s is 5 hours (5+ form).
                                    if (value / (12 * 28 * 24 * 60 * 60) == 1) {
                                        stringValue = "${value / (12 * 28 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_year_1_voucher
                                            )
                                        }"
                                    } else if (value / (12 * 28 * 24 * 60 * 60) <= 4) {
                                        stringValue = "${value / (12 * 28 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_year_2_4_voucher
                                            )
                                        }"
                                    } else {
                                        stringValue = "${value / (12 * 28 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_year_5_voucher
                                            )
                                        }"
                                    }
                                } else if (value % (28 * 24 * 60 * 60) == 0) {
                                    // A month here is 2419200 s, so 4838400 s gives 2 months.
                                    if (value / (28 * 24 * 60 * 60) == 1) {
                                        stringValue = "${value / (28 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_month_1_voucher
                                            )
                                        }"
                                    } else if (value / (28 * 24 * 60 * 60) <= 4) {
                                        stringValue = "${value / (28 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_month_2_4_voucher
                                            )
                                        }"
                                    } else {
                                        stringValue = "${value / (28 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_month_5_voucher
                                            )
                                        }"
                                    }
                                } else if (value % (7 * 24 * 60 * 60) == 0) {
                                    // A week is 604800 s. The week check comes after the month
                                    // check, so 2419200 s shows as 1 month, not 4 weeks.
                                    if (value / (7 * 24 * 60 * 60) == 1) {
                                        stringValue = "${value / (7 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_week_1_voucher
                                            )
                                        }"
                                    } else if (value / (7 * 24 * 60 * 60) <= 4) {
                                        stringValue = "${value / (7 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_week_2_4_voucher
                                            )
                                        }"
                                    } else {
                                        stringValue = "${value / (7 * 24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_week_5_voucher
                                            )
                                        }"
                                    }
                                } else if (value % (24 * 60 * 60) == 0) {
                                    // A day is 86400 s. For example, 259200 s gives 3 days with
                                    // the 2–4 form.
                                    if (value / (24 * 60 * 60) == 1) {
                                        stringValue = "${value / (24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_day_1_voucher
                                            )
                                        }"
                                    } else if (value / (24 * 60 * 60) <= 4) {
                                        stringValue = "${value / (24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_day_2_4_voucher
                                            )
                                        }"
                                    } else {
                                        stringValue = "${value / (24 * 60 * 60)} ${
                                            getString(
                                                R.string.time_day_5_voucher
                                            )
                                        }"
                                    }
                                } else if (value % (60 * 60) == 0) {
                                    // An hour is 3600 s. Durations such as 5400 s are not whole
                                    // hours and fall through to minutes: 90 with the 5+ form.
                                    if (value / (60 * 60) == 1) {
                                        stringValue = "${value / (60 * 60)} ${
                                            getString(
                                                R.string.time_hour_1_voucher
                                            )
                                        }"
                                    } else if (value / (60 * 60) <= 4) {
                                        stringValue = "${value / (60 * 60)} ${
                                            getString(
                                                R.string.time_hour_2_4_voucher
                                            )
                                        }"
                                    } else {
                                        stringValue = "${value / (60 * 60)} ${
                                            getString(
                                                R.string.time_hour_5_voucher
                                            )
                                        }"
                                    }
                                } else if (value % 60 == 0) {
                                    // A minute is 60 s. For example, 180 s gives 3 with the minute
                                    // 2–4 form.
                                    if (value / 60 == 1) {
                                        stringValue = "${value / 60} ${
                                            getString(
                                                R.string.time_min_1_voucher
                                            )
                                        }"
                                    } else if (value / 60 <= 4) {
                                        stringValue = "${value / 60} ${
                                            getString(
                                                R.string.time_min_2_4_voucher
                                            )
                                        }"
                                    } else {
                                        stringValue = "${value / 60} ${
                                            getString(
                                                R.string.time_min_5_voucher
                                            )
                                        }"
                                    }
                                } else if (value == 1) {
                                    stringValue = "$value ${getString(R.string.time_sec_1_voucher)}"
                                } else if (value <= 4) {
                                    stringValue =
                                        "$value ${getString(R.string.time_sec_2_4_voucher)}"
                                } else {
                                    stringValue = "$value ${getString(R.string.time_sec_5_voucher)}"
                                }

                                creditTypeTextView.text = stringValue
                            }
                            // A currency amount is formatted by DecimalNumberUtil, and a euro sign
                            // is appended after a space.
                            VoucherCredit.CREDIT_TYPE_CURRENCY -> {
                                creditDescriptionTextView.setText(R.string.text_credit_voucher)
                                creditTypeTextView.text =
                                    "${DecimalNumberUtil.format(response.voucher.amount)} €"
                            }
                        }

                        // An empty end date is treated as expired and disables activation. The
                        // usage count stored above is still kept.
                        if (response.voucher.to == "") {
                            creditStatusTextView.setText(R.string.info_expired_voucher)

                            activateButton.isEnabled = false
                        } else {
                            // The end date is shown with the valid-to label. The status line and
                            // button are then set from the stored count.
                            inputFormat.parse(response.voucher.to)?.let {
                                creditStatusTextView.text =
                                    "${getString(R.string.info_valid_to_voucher)} ${
                                        outputFormat.format(
                                            it
                                        )
                                    }"
                            }

                            // With zero usages left, the limit message appears and the next line
                            // disables the button.
                            if (remainingUsageCount == 0) {
                                statusTextView.text = getString(R.string.limit_voucher)
                                statusTextView.visibility = View.VISIBLE
                            }

                            activateButton.isEnabled = remainingUsageCount > 0
                        }

                        // This check runs after the validity-to handling, so a start date still
                        // ahead replaces the "valid to" text and disables activation.
                        if (response.voucher.from != "" && inputFormat.parse(response.voucher.from)?.after(Date()) == true) {
                            // The start date is parsed again here to format it. The result
                            // overwrites the status text that was set a few lines above.
                            inputFormat.parse(response.voucher.from)?.let {
                                creditStatusTextView.text =
                                    "${getString(R.string.info_valid_from_voucher)} ${
                                        outputFormat.format(
                                            it
                                        )
                                    }"
                            }

                            activateButton.isEnabled = false
                        }
                    } else if (response.voucher is VoucherPackage) {
                        // Package vouchers use the same date and count rules as credit vouchers,
                        // but fill the package layout with the package's name and description.
                        remainingUsageCount = response.voucher!!.remainingUsageCount

                        creditInclude.visibility = View.GONE
                        packageInclude.visibility = View.VISIBLE

                        nameTextView.text = response.voucher.pricePackage.name
                        packageDescriptionTextView.text = response.voucher.pricePackage.description

                        // An empty end date is treated as expired and disables activation, as in
                        // the credit branch.
                        if (response.voucher.to == "") {
                            packageStatusTextView.setText(R.string.info_expired_voucher)

                            activateButton.isEnabled = false
                        } else {
                            inputFormat.parse(response.voucher.to)?.let {
                                packageStatusTextView.text =
                                    "${getString(R.string.info_valid_to_voucher)} ${
                                        outputFormat.format(
                                            it
                                        )
                                    }"
                            }

                            if (remainingUsageCount == 0) {
                                statusTextView.text = getString(R.string.limit_voucher)
                                statusTextView.visibility = View.VISIBLE
                            }

                            activateButton.isEnabled = remainingUsageCount > 0
                        }

                        // This runs after the end-date handling, so a future start date wins over
                        // both the valid-to text and the enabled button.
                        if (response.voucher.from != "" && inputFormat.parse(response.voucher.from)?.after(Date()) == true) {
                            inputFormat.parse(response.voucher.from)?.let {
                                packageStatusTextView.text =
                                    "${getString(R.string.info_valid_from_voucher)} ${
                                        outputFormat.format(
                                            it
                                        )
                                    }"
                            }

                            activateButton.isEnabled = false
                        }
                    } else if (response.voucher is VoucherPublicService) {
                        // Public-service vouchers reuse the package layout. They show the ticket
                        // name and the ticket operator's name, and both are non-null asserted, so
                        // a missing ticket or operator throws.
                        remainingUsageCount = response.voucher!!.remainingUsageCount

                        creditInclude.visibility = View.GONE
                        packageInclude.visibility = View.VISIBLE

                        nameTextView.text =
                            response.voucher.publicService.publicServiceTicket!!.name
                        packageDescriptionTextView.text =
                            response.voucher.publicService.publicServiceTicket.operator!!.name

                        // The same expiry, usage-limit and start-date rules as the other two
                        // voucher kinds apply.
                        if (response.voucher.to == "") {
                            packageStatusTextView.setText(R.string.info_expired_voucher)

                            activateButton.isEnabled = false
                        } else {
                            inputFormat.parse(response.voucher.to)?.let {
                                packageStatusTextView.text =
                                    "${getString(R.string.info_valid_to_voucher)} ${
                                        outputFormat.format(
                                            it
                                        )
                                    }"
                            }

                            if (remainingUsageCount == 0) {
                                statusTextView.text = getString(R.string.limit_voucher)
                                statusTextView.visibility = View.VISIBLE
                            }

                            activateButton.isEnabled = remainingUsageCount > 0
                        }

                        // As in the other two branches, a start date still in the future replaces
                        // the status text and disables activation.
                        if (response.voucher.from != "" && inputFormat.parse(response.voucher.from)?.after(Date()) == true) {
                            inputFormat.parse(response.voucher.from)?.let {
                                packageStatusTextView.text =
                                    "${getString(R.string.info_valid_from_voucher)} ${
                                        outputFormat.format(
                                            it
                                        )
                                    }"
                            }

                            activateButton.isEnabled = false
                        }
                    }
                } else {
                    // A 200 response that is not a VoucherInfoResponse hides both panels. The
                    // button state and stored count are left as they were.
                    creditInclude.visibility = View.GONE
                    packageInclude.visibility = View.GONE
                }
            }
            // An unknown code hides the details and disables activation. The message is
            // upper-cased with the device locale. The stored count is left as it was, but the
            // disabled button blocks its use.
            404 -> {
                creditInclude.visibility = View.GONE
                packageInclude.visibility = View.GONE
                activateButton.isEnabled = false

                statusTextView.visibility = View.VISIBLE
                statusTextView.text =
                    getString(R.string.voucher_does_not_exist_voucher).uppercase(Locale.getDefault())
            }
            // A network failure only shows a toast, and the earlier details stay on screen.
            501 -> {
                Toast.makeText(
                    context,
                    R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            // The activity is cast only when it is a MainActivity, so logout may receive null.
            401 -> {
                var mainActivity: MainActivity? = if (requireActivity() is MainActivity)
                    requireActivity() as MainActivity
                else
                    null

                Networking.logout(mainActivity)
            }
        }
    }

    /**
     * Handles the result of the activation request. It does not touch remainingUsageCount or the
     * button, which keep the values from the last lookup.
     */
    fun activationVoucherResponse(response: VoucherActivationResponse) {
        when (response.code) {
            // The account is refreshed in the background while the confirmation dialog opens. Both
            // steps cast the host to MainActivity.
            200 -> {
                lifecycleScope.launch {
                    Networking.getAccount(activity as MainActivity)
                }

                ActivationDialog(activity as MainActivity).show()
            }
            400 -> {
                // Only reason codes 24 and 25 produce a toast. A 400 response with any other
                // reason code shows nothing.
                when (response.reasonCode) {
                    24 -> {
                        Toast.makeText(
                            context,
                            R.string.toast_voucher_expired_voucher,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                    25 -> {
                        Toast.makeText(
                            context,
                            R.string.toast_voucher_not_yet_available_voucher,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
            // A 404 on activation shows the wrong-voucher toast but leaves the looked-up details
            // visible.
            404 -> {
                Toast.makeText(
                    context,
                    R.string.wrong_voucher,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            // A 405 on activation shows the usage-limit error toast.
            405 -> {
                Toast.makeText(
                    context,
                    R.string.limit_error_voucher,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            // A network failure during activation gets the same long toast as a failed lookup.
            501 -> {
                Toast.makeText(
                    context,
                    R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            // Handled as in voucherInfoResponse: the session is ended, passing null when the host
            // is not a MainActivity.
            401 -> {
                var mainActivity: MainActivity? = if (requireActivity() is MainActivity)
                    requireActivity() as MainActivity
                else
                    null

                Networking.logout(mainActivity)
            }
        }
    }

    /**
     * The field is returned upper-cased with the device locale and is not trimmed, so "ab12cd"
     * becomes "AB12CD". Spaces also count toward the six characters that trigger a lookup.
     */
    private fun getVoucherCodeFromInput(): String {
        return voucherEditText.text.toString().uppercase(Locale.getDefault())
    }

    companion object {
        /**
         * Returns a fragment with no arguments bundle. All of its state comes from user input and
         * responses.
         */
        fun newInstance(): VoucherFragment {
            return VoucherFragment()
        }
    }
}
