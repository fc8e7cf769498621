/*
 * Drives the account features end to end as a user does: each test stores a signed-in user's
 * tokens, launches through AppHost, opens a drawer entry or account tab, and acts on views,
 * dialogs and Compose nodes. Results are checked on screen and on the server, through a second
 * HTTPS session of the same user opened with call. Every wait runs the main looper in 20 ms steps
 * of its clock, so delayed work and animations proceed, and fails after 20 seconds. The server
 * belongs to the current test's application, so each test starts from the seed's state.
 */
package quavebex.sk.smartcity.account

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.dialog.DeleteConfirmDialog
import quavebex.sk.smartcity.module.account.dialog.PasswordDialog
import quavebex.sk.smartcity.module.account.dialog.WrongPasswordDialog
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountBankNumberFragment
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.fragment.PackagesFragment
import quavebex.sk.smartcity.module.account.fragment.SavedCardDetailFragment
import quavebex.sk.smartcity.module.account.fragment.SavedCardsFragment
import quavebex.sk.smartcity.module.account.fragment.TransactionDetailFragment
import quavebex.sk.smartcity.module.account.fragment.TransactionFragment
import quavebex.sk.smartcity.module.account.fragment.UserFragment
import quavebex.sk.smartcity.module.account.fragment.UserPackageHistoryFragment
import quavebex.sk.smartcity.module.account.model.CurrencyTransaction
import quavebex.sk.smartcity.module.account.model.Transaction
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.pricepackage.fragment.PackageFragment
import quavebex.sk.smartcity.module.pricepackage.fragment.PaymentMethodFragment
import quavebex.sk.smartcity.module.pricepackage.fragment.SummaryCardFragment
import quavebex.sk.smartcity.module.pricepackage.fragment.SummaryWalletFragment
import quavebex.sk.smartcity.module.voucher.fragment.VoucherFragment
import quavebex.sk.smartcity.module.webview.WebViewFragment
import quavebex.sk.smartcity.tap
import quavebex.sk.smartcity.util.DecimalNumberUtil
import stubs.device.ShadowBrowserWebView

/** The account jobs, each from LoginActivity through MainActivity's drawer against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * An empty rule launches nothing itself; it reaches the Compose content of the activities
     * AppHost starts, which the billing sheet test needs.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    // ---- user's part: the drawer, the account tabs, views, dialogs; time runs on so frames are laid out

    private fun waitUntil(condition: () -> Boolean) {
        // Unlike AppHost.waitUntil, each round also moves the looper's clock on by 20 ms; the 20
        // second limit is wall time and ends in an IllegalStateException.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /**
     * Polls until find yields a fragment of type T, then calls find once more for the result, so
     * find must look the fragment up afresh each time.
     */
    private inline fun <reified T : Fragment> waitFor(crossinline find: () -> Fragment?): T {
        waitUntil { find() is T }
        return find() as T
    }

    /**
     * Tokens are stored before the launch, so LoginActivity goes straight on to MainActivity;
     * every user here signs in with the default password.
     */
    private fun start(login: String = "rider@example.com"): MainActivity {
        AppHost.signedIn(login)
        return AppHost.launch()
    }

    /**
     * Runs a drawer entry through the menu's action path, so the drawer need not be open; 0 passes
     * no extra flags.
     */
    private fun drawer(main: MainActivity, item: Int) =
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)

    /**
     * The fragment in the account screen's own content container, or null while the activity shows
     * anything other than the account MainFragment.
     */
    private fun inAccount(main: MainActivity): Fragment? =
        (AppHost.content(main) as? MainFragment)?.childFragmentManager?.findFragmentById(R.id.contentLayout)

    /**
     * The same lookup for any parent whose steps swap inside its own contentLayout.
     */
    private fun inside(parent: Fragment): Fragment? = parent.childFragmentManager.findFragmentById(R.id.contentLayout)

    /** Opens the account screen from the drawer and taps its tab at [position] (user, credit, transactions, packages, settings). */
    private fun accountTab(main: MainActivity, position: Int) {
        drawer(main, R.id.nav_account)
        val account = waitFor<MainFragment> { AppHost.content(main) }
        // The tab list is used only once the account screen's progress overlay is gone.
        waitUntil { account.progressLayout.visibility == View.GONE }
        // Position 0 is never tapped, since the tests expect the user tab there on opening;
        // position 4, for example, scrolls to the fifth row and taps it.
        if (position > 0) click(row(account.requireView().findViewById(R.id.groupRecyclerView), position))
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        // A row's holder exists only after the list lays it out following the scroll, hence the
        // wait before the non-null access.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Fails when the view is not on screen, as tap throws then, or when performClick reports that
     * no click listener ran.
     */
    private fun click(view: View) = assertTrue(view.tap())
    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)
    private fun Fragment.text(id: Int) = view<TextView>(id).text.toString()
    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Dialog.tap(id: Int) = click(findViewById<Button>(id))
    private inline fun <reified T : Dialog> dialog(): T {
        // Shown dialogs stay in ShadowDialog's list after they close, so only showing ones count,
        // and the newest is taken.
        waitUntil { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } }
        return ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T
    }
    /**
     * Reads the message view of a platform AlertDialog.
     */
    private fun message(dialog: Dialog) = dialog.findViewById<TextView>(android.R.id.message).text.toString()
    private fun string(main: MainActivity, id: Int) = main.getString(id)

    // ---- the server's part, seen from outside: a session of the same user and the payment page

    private fun call(method: String, path: String, token: String? = null, body: JSONObject? = null): Pair<Int, JSONObject> {
        // Opens its own connection per call, so the app's session is untouched; the result pairs
        // the status code with the body parsed as JSON.
        val connection = URL("${AppHost.server.address}/api/$path").openConnection() as HttpsURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // From status 400 up the body comes on errorStream, and reading inputStream there would
        // throw.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        // An empty body becomes {} so callers can look only at the status, as the deletion tests
        // do.
        return connection.responseCode to JSONObject(stream.bufferedReader().readText().ifEmpty { "{}" })
    }

    /**
     * Signs in with the shared password; the status tells a live account (200) from a cancelled
     * one (409 below).
     */
    private fun login(login: String) = call("POST", "login", body = JSONObject().put("login", login).put("password", "Secret123"))

    /**
     * Signs in afresh on every call, so each helper using it opens a new session.
     */
    private fun token(login: String) = login(login).second.getString("accessToken")

    /**
     * Without type, the account's total credit; with one, the amount of the credit type of that
     * name, throwing NoSuchElementException when none matches.
     */
    private fun credit(login: String, type: String? = null) = call("GET", "account", token(login)).second.getJSONObject("credit").let { credit ->
        if (type == null) credit.getDouble("total") else (0 until credit.getJSONArray("types").length()).map { credit.getJSONArray("types").getJSONObject(it) }
            .first { it.getString("name") == type }.getDouble("amount")
    }

    /** What the payment page does in a browser: it charges and redirects to a URL with Result=OK or Result=FAIL. */
    private fun paymentPage(url: String): String {
        val connection = URL(url).openConnection() as HttpsURLConnection
        // Redirects are not followed, so the 302 and its Location, the result URL, can be checked
        // and returned.
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    @Test
    fun profileShowsTheServersAccountAndDocuments() {
        val main = start()
        // Position 0: the user tab as opened.
        accountTab(main, 0)
        val user = waitFor<UserFragment> { inAccount(main) }
        // The customer key filling in marks the account's arrival, after which all fields are
        // read.
        waitUntil { user.text(R.id.customerKeyTextView).isNotEmpty() }
        assertEquals("C000001", user.text(R.id.customerKeyTextView))
        assertEquals("Eva Rider", user.text(R.id.nameTextView))
        assertEquals("rider@example.com", user.text(R.id.emailTextView))
        assertEquals("+421900111222", user.text(R.id.phoneTextView))
        // An approved ID card shows the app's string for that state, with the view visible.
        assertEquals(string(main, R.string.user_id_card_status_approved_my_account), user.text(R.id.idCardTextView))
        assertEquals(View.VISIBLE, user.view<View>(R.id.idCardTextView).visibility)
    }

    @Test
    fun creditTabShowsBalancesAndATopUpThroughThePaymentPageCreditsTheAccount() {
        // The balance is read before launching, and the expected texts are derived from it.
        val before = credit("rider@example.com")
        val main = start()
        accountTab(main, 1)
        val tab = waitFor<CreditFragment> { inAccount(main) }
        // Amounts show as DecimalNumberUtil's format plus a euro sign, e.g. the total before the
        // top-up.
        waitUntil { tab.text(R.id.creditTextView) == DecimalNumberUtil.format(before) + " €" }
        assertEquals(DecimalNumberUtil.format(credit("rider@example.com", "deposit")) + " €", tab.text(R.id.depositTextView))
        assertEquals("+15m 0s", tab.text(R.id.scooterBonusTextView))
        assertEquals(1, tab.view<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(1, tab.view<RecyclerView>(R.id.recyclerViewParking).adapter!!.itemCount)
        // The deposit requirement the activity holds from the server.
        assertEquals(10.0, main.creditRequirements!!.getCUXDeposit(), 0.0)

        click(tab.view(R.id.buyCreditButton))
        val wallet = waitFor<CreditTabFragment> { AppHost.content(main) }
        // One step up gives the amount of 5 credited below, which the pay button accepts.
        click(wallet.view(R.id.upImageButton))
        val pay = wallet.view<Button>(R.id.payButton)
        assertTrue(pay.isEnabled)
        click(pay)
        val web = waitFor<WebViewFragment> { AppHost.content(main) }
        val webView = web.view<WebView>(R.id.webView)
        // The URL the WebView was told to load is fetched outside it, as a browser would, to get
        // the server's redirect.
        val page = shadowOf(webView).lastLoadedUrl
        val redirect = paymentPage(page)
        assertTrue(redirect.contains("Result=OK"))
        // Handing the redirect to the WebView's client as a finished page is how the app learns
        // the outcome; the dialog reporting it is then closed with its neutral button.
        shadowOf(webView).webViewClient.onPageFinished(webView, redirect)
        (dialog<androidx.appcompat.app.AlertDialog>()).getButton(DialogInterface.BUTTON_NEUTRAL).tap()

        val after = waitFor<CreditFragment> { inAccount(main) }
        // Afterwards the credit tab is shown again and reloads; its total has risen by 5, on
        // screen and on the server.
        waitUntil { after.text(R.id.creditTextView) == DecimalNumberUtil.format(before + 5) + " €" }
        assertEquals(before + 5, credit("rider@example.com"), 0.001)
    }

    @Test
    fun aWalletWithoutBillingInformationTakesItBeforeThePayment() {
        // This user has no billing information, so the wallet shows a Compose sheet for it before
        // any payment.
        val main = start("ledger@example.com")
        drawer(main, R.id.nav_credit)
        val wallet = waitFor<CreditTabFragment> { AppHost.content(main) }
        waitUntil { wallet.childFragmentManager.findFragmentById(R.id.credit_bottom_sheet) != null }
        // The country list arrives first; the city field then offers suggestions as the user
        // types.
        waitUntil { compose.onAllNodesWithText("Slovakia").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("City")).performTextInput("Bra")
        waitUntil { compose.onAllNodesWithText("Bratislava").fetchSemanticsNodes().isNotEmpty() }
        // Choosing the suggestion fills the city; the set-text nodes after the first take
        // postcode, street and number in turn.
        compose.onNode(hasText("Bratislava") and hasClickAction()).performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[1].performTextInput("81101")
        fields[2].performTextInput("Main Street")
        fields[3].performTextInput("5")
        // The sheet runs below the small test screen's edge: the button is pressed through its click action.
        compose.onNodeWithText("Continue").performSemanticsAction(SemanticsActions.OnClick)
        val pay = wallet.view<Button>(R.id.payButton)
        // Only when the pay button shows and the sheet is gone has the address been taken; the
        // server then holds the chosen city.
        waitUntil { pay.visibility == View.VISIBLE && wallet.view<View>(R.id.credit_bottom_sheet).visibility == View.GONE }
        assertEquals("Bratislava", call("GET", "account", token("ledger@example.com")).second.getJSONObject("billingInformation").getString("city"))
    }

    @Test
    fun transactionsPageThroughToTheLastOneAndOpenADetail() {
        // A customer who topped up 16 times: one page of 15 and one more.
        val ledger = token("ledger@example.com")
        // Each round creates a payment of 5 and completes it on the page, so the ledger gains 16
        // top-ups.
        repeat(16) {
            val url = call("POST", "account/payment", ledger, JSONObject().put("credit", JSONArray().put(JSONObject().put("name", "default").put("amount", 5)))).second.getString("url")
            paymentPage(url)
        }
        val main = start("ledger@example.com")
        accountTab(main, 2)
        val transactions = waitFor<TransactionFragment> { inAccount(main) }
        val list = transactions.view<RecyclerView>(R.id.recyclerView)
        // 16 rows at first: the 15 of the first page and a progress row in place of the next page.
        waitUntil { list.adapter?.itemCount == 16 }
        // Scrolling to the end binds the progress row, which asks for the next page.
        list.scrollToPosition(15)
        // The progress row at the end loads the last transaction in its place.
        waitUntil { list.adapter!!.getItemViewType(15) == 0 && list.adapter!!.itemCount == 16 }
        list.scrollToPosition(0)
        // Back at the top, the first row opens that transaction's detail.
        click(row(list, 0))
        val detail = waitFor<TransactionDetailFragment> { inAccount(main) }
        // Amounts show with a decimal comma: 5 becomes 5,00 €.
        waitUntil { detail.text(R.id.priceTextView) == "5,00 €" }
        // Saved through a parcel, as a stopped app's state is, the detail's transaction keeps its kind and amount.
        val parcel = Parcel.obtain()
        parcel.writeBundle(detail.requireArguments())
        parcel.setDataPosition(0)
        // Transaction's class loader is passed so its subclasses can be read back from the bundle.
        val saved = parcel.readBundle(Transaction::class.java.classLoader)!!.getParcelable<Transaction>("transaction")
        // The cast fails the test if the transaction comes back as another subtype.
        assertEquals(5.0, (saved as CurrencyTransaction).amount, 0.0)
    }

    @Test
    fun savedCardsOpenACardWhoseDeleteRemovesItFromTheList() {
        val main = start()
        accountTab(main, 0)
        val user = waitFor<UserFragment> { inAccount(main) }
        // The saved cards open from the user tab's arrow, and the server lists three.
        click(user.view(R.id.rightArrowSavedCardButton))
        val cards = waitFor<SavedCardsFragment> { inAccount(main) }
        val list = cards.view<RecyclerView>(R.id.recyclerCardsView)
        assertEquals(3, list.adapter!!.itemCount)
        // The arrow in the second row opens that card's detail.
        click(row(list, 1).findViewById<ImageView>(R.id.rightArrowSavedCardButton))
        val card = waitFor<SavedCardDetailFragment> { inAccount(main) }
        assertEquals("2MASTER CARD", card.text(R.id.nameTextView))
        // Delete is an item of the activity's options menu while the detail shows.
        shadowOf(main).clickMenuItem(R.id.action_delete)
        val back = waitFor<SavedCardsFragment> { inAccount(main) }
        val rows = back.view<RecyclerView>(R.id.recyclerCardsView)
        // Back on the list, it reloads with two cards, none of them the deleted one.
        waitUntil { rows.adapter!!.itemCount == 2 }
        assertFalse((0 until 2).any { row(rows, it).findViewById<TextView>(R.id.cardName).text == "2MASTER CARD" })
    }

    private fun chooseReasonAndDelete(main: MainActivity): DeleteAccountFragment {
        // Tab 4 holds account deletion; its four reasons show only after loading, and the third is
        // chosen.
        accountTab(main, 4)
        val delete = waitFor<DeleteAccountFragment> { inAccount(main) }
        val reasons = delete.view<RadioGroup>(R.id.radioGroup)
        waitUntil { reasons.childCount == 4 }
        // The radio button itself is tapped, so View.tap first checks it is on screen.
        reasons.getChildAt(2).tap()
        click(delete.view(R.id.deleteButton))
        return delete
    }

    /**
     * Types into the newest showing password dialog and confirms it.
     */
    private fun password(password: String) = dialog<PasswordDialog>().run {
        type(R.id.passwordEditText, password)
        tap(R.id.confirmButton)
    }

    @Test
    fun cancellingAnAccountWithoutCreditChecksThePasswordAndCancelsItOnTheServer() {
        // This user has no credit, so delete leads straight to the password, with no refund
        // account.
        val main = start("leaving@example.com")
        chooseReasonAndDelete(main)
        password("Secret123")
        dialog<DeleteConfirmDialog>().tap(R.id.confirmButton)
        // Cancelling finishes MainActivity and starts LoginActivity with the deleteAccount flag
        // set.
        waitUntil { main.isFinishing }
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("deleteAccount", false))
        // The cancelled account's login is then refused with 409.
        assertEquals(409, login("leaving@example.com").first)
    }

    @Test
    fun cancellingWithCreditAsksForTheRefundAccountFirst() {
        // This user has credit, so the refund account form comes before the password.
        val main = start("refund@example.com")
        chooseReasonAndDelete(main)
        val bank = waitFor<DeleteAccountBankNumberFragment> { inAccount(main) }
        bank.view<EditText>(R.id.nameEditText).setText("Rolf Refund")
        bank.view<EditText>(R.id.ibanEditText).setText("SK2411000000002612345678")
        bank.view<EditText>(R.id.swiftEditText).setText("TATRSKBX")
        click(bank.view(R.id.confirmButton))
        password("Secret123")
        val confirm = dialog<DeleteConfirmDialog>()
        // The confirmation restates the refund account: name, IBAN and SWIFT on separate lines.
        assertEquals("Meno: Rolf Refund\nIBAN: SK2411000000002612345678\nSWIFT: TATRSKBX", confirm.description)
        confirm.tap(R.id.confirmButton)
        waitUntil { main.isFinishing }
        assertEquals(409, login("refund@example.com").first)
    }

    @Test
    fun deleteRulesAReasonTheRefundFieldsTheIbanCheckAndAWrongPassword() {
        val main = start()
        accountTab(main, 4)
        val delete = waitFor<DeleteAccountFragment> { inAccount(main) }
        waitUntil { delete.view<RadioGroup>(R.id.radioGroup).childCount == 4 }
        // With no reason chosen, delete only shows a toast and stays on the tab.
        click(delete.view(R.id.deleteButton))
        assertEquals(string(main, R.string.delete_account_toast_missing_reason_my_account), ShadowToast.getTextOfLatestToast())

        // The rider has credit: the refund account comes first, and its fields are checked in turn.
        delete.view<RadioGroup>(R.id.radioGroup).getChildAt(0).tap()
        click(delete.view(R.id.deleteButton))
        val bank = waitFor<DeleteAccountBankNumberFragment> { inAccount(main) }
        // An empty name is the first field refused.
        click(bank.view(R.id.confirmButton))
        assertEquals(string(main, R.string.delete_account_toast_missing_name_my_account), ShadowToast.getTextOfLatestToast())
        bank.view<EditText>(R.id.nameEditText).setText("Eva Rider")
        // This IBAN fails the check, which opens a platform AlertDialog with the validation
        // message.
        bank.view<EditText>(R.id.ibanEditText).setText("SK2411000000002612345679")
        bank.view<EditText>(R.id.swiftEditText).setText("TATRSKBX")
        click(bank.view(R.id.confirmButton))
        assertEquals(string(main, R.string.delete_account_dialog_message_iban_validation_my_account), message(dialog<android.app.AlertDialog>()))

        // A valid foreign IBAN goes on to the password; a wrong one offers another try, with the e-mail.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // All dialogs are closed first, so the next dialog lookup finds only new ones.
        bank.view<EditText>(R.id.ibanEditText).setText("CZ6508000000192000145399")
        bank.view<EditText>(R.id.swiftEditText).setText("GIBACZPX")
        click(bank.view(R.id.confirmButton))
        password("wrong-password1")
        // The again button reopens the password dialog for the same account.
        dialog<WrongPasswordDialog>().tap(R.id.againButton)
        assertEquals("rider@example.com", dialog<PasswordDialog>().email)
        password("Secret123")
        dialog<DeleteConfirmDialog>().tap(R.id.cancelButton)
        // Cancelling the final confirmation keeps the account, so login still gives 200.
        assertEquals(200, login("rider@example.com").first)
    }

    /** Opens the price packages from the drawer and pays for the first with [method] (walletButton, cardButton); the shop. */
    private fun payForTheFirstPackage(main: MainActivity, method: Int): quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment {
        drawer(main, R.id.nav_price_packages)
        // The shop's MainFragment shares its simple name with the account one, hence the full
        // name; its steps swap inside its own container.
        val shop = waitFor<quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment> { AppHost.content(main) }
        val packages = waitFor<PackageFragment> { inside(shop) }
        val list = packages.view<RecyclerView>(R.id.packageRecyclerView)
        // The shop lists two packages, and its progress overlay is gone by then.
        waitUntil { list.adapter?.itemCount == 2 }
        assertEquals(View.GONE, shop.view<View>(R.id.progressLayout).visibility)
        // The first package is selected before pay; the method button then leads to that method's
        // summary.
        click(row(list, 0))
        click(packages.view(R.id.payButton))
        click(waitFor<PaymentMethodFragment> { inside(shop) }.view(method))
        return shop
    }

    @Test
    fun aPackageBoughtFromTheWalletShowsUnderMyPackagesAndLaterInTheirHistory() {
        val before = credit("rider@example.com")
        val main = start()
        val shop = payForTheFirstPackage(main, R.id.walletButton)
        // Ordering from the wallet lands on My packages inside the account screen.
        click(waitFor<SummaryWalletFragment> { inside(shop) }.view(R.id.orderButton))

        val mine = waitFor<PackagesFragment> { inAccount(main) }
        val pager = mine.view<ViewPager2>(R.id.packagePager)
        waitUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        // The first package takes 6 from the wallet total, read through a second session.
        assertEquals(before - 6, credit("rider@example.com"), 0.001)

        // A month later the package has run out and shows in the history.
        val clock = AppHost.server.state.clock
        // The server's clock is moved 31 days on by wrapping the original; the finally block
        // restores it, so the card purchase below runs at the original time.
        AppHost.server.state.clock = { clock() + 31 * 86_400_000L }
        try {
            // The second tab holds the package history.
            mine.view<TabLayout>(R.id.categoryTabLayout).getTabAt(1)!!.select()
            val history = waitFor<UserPackageHistoryFragment> { inside(mine) }
            val rows = history.view<RecyclerView>(R.id.historyRecyclerView)
            waitUntil { (rows.adapter?.itemCount ?: 0) > 0 }
            assertEquals("Scooter 60", row(rows, 0).findViewById<TextView>(R.id.nameTextView).text.toString())
        } finally {
            AppHost.server.state.clock = clock
        }

        // One paid by card on the payment page leaves the wallet as it was.
        val byCard = payForTheFirstPackage(main, R.id.cardButton)
        click(waitFor<SummaryCardFragment> { inside(byCard) }.view(R.id.payButton))
        val web = waitFor<WebViewFragment> { AppHost.content(main) }.view<WebView>(R.id.webView)
        // The test waits on the WebView's shadow until its page URL reports Result=OK.
        waitUntil { Shadow.extract<ShadowBrowserWebView>(web).pageUrl?.contains("Result=OK") == true }
        // Paid by card, the wallet shows the same amount as after the wallet purchase.
        assertEquals(before - 6, credit("rider@example.com"), 0.001)
    }

    /**
     * Opens the voucher screen and enters code; the tests then wait for the lookup's result
     * without pressing a button.
     */
    private fun voucher(main: MainActivity, code: String): VoucherFragment {
        drawer(main, R.id.nav_voucher)
        val voucher = waitFor<VoucherFragment> { AppHost.content(main) }
        voucher.view<EditText>(R.id.voucherEditText).setText(code)
        return voucher
    }

    @Test
    fun redeemingAVoucherAddsItsCreditOnTheServer() {
        val before = credit("rider@example.com")
        val main = start()
        val voucher = voucher(main, "welc05")
        // The value shows with a decimal comma, here 5,00 €.
        waitUntil { voucher.text(R.id.creditTypeTextView) == "5,00 €" }
        assertEquals("Valid to 31.12.2030", voucher.text(R.id.creditStatusTextView))
        click(voucher.view(R.id.activateButton))
        // A dialog confirms activation; the server's total is then polled until it has risen by 5.
        dialog<Dialog>()
        waitUntil { credit("rider@example.com") == before + 5 }
    }

    @Test
    fun voucherRulesAnUnknownCodeAStartStillAheadAndAnExpiredVoucher() {
        val main = start()
        val voucher = voucher(main, "NOSUCH")
        val status = voucher.view<TextView>(R.id.statusTextView)
        // An unknown code shows this status text.
        waitUntil { status.text.toString() == "VOUCHER DOES NOT EXIST" }

        voucher.view<EditText>(R.id.voucherEditText).setText("AUTU30")
        waitUntil { voucher.text(R.id.creditStatusTextView).startsWith("Valid from") }
        assertEquals("Valid from 01.09.2099", voucher.text(R.id.creditStatusTextView))
        // A voucher whose validity has not begun cannot be activated.
        assertFalse(voucher.view<Button>(R.id.activateButton).isEnabled)

        voucher.view<EditText>(R.id.voucherEditText).setText("SUMM23")
        waitUntil { voucher.text(R.id.creditStatusTextView) == "Valid to 30.09.2023" }
        // An expired voucher can still be pressed; the refusal comes back as a toast.
        click(voucher.view(R.id.activateButton))
        waitUntil { ShadowToast.getTextOfLatestToast() == string(main, R.string.toast_voucher_expired_voucher) }
    }
}
