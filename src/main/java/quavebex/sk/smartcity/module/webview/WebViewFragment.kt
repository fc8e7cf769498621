/*
 * Loads a URL in a web view with JavaScript enabled and checks the URL of each finished page for a
 * payment result marker. A URL containing Result=OK opens a success alert, and one containing
 * Result=FAIL opens a failure alert. Pressing OK passes 200 or 400 to the activity's
 * webViewResult. Saving state stores a flag and the web history, so recreation restores the page
 * instead of reloading it.
 */
package quavebex.sk.smartcity.module.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R

private const val ARG_URL = "url"
/**
 * Marks a saved bundle so that recreation tries restoreState before loading the URL again.
 */
private const val KEY_URL_LOADED = "urlLoaded"

/**
 * Fragment, create and show dialog, when web view pay success or failed
 */
class WebViewFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        val url = arguments?.getString(ARG_URL)

        with(activity as MainActivity) {
            run {
                setBackButtonInActionBar(true)
                webView.webViewClient = object : WebViewClient() {

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)

                        url?.let {
                            // A URL holding both markers opens two dialogs, success first.
                            if (it.contains("Result=OK")) {
                                createDialog(200)
                            }

                            if (it.contains("Result=FAIL")) {
                                createDialog(400)
                            }
                        }
                    }

                }
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                // A fresh start or a missing flag loads the argument URL; url!! requires that
                // argument to be set.
                if (savedInstanceState == null || !savedInstanceState.getBoolean(KEY_URL_LOADED)) {
                    webView.loadUrl(url!!)
                } else if (webView.restoreState(savedInstanceState) == null) {
                    webView.loadUrl(url!!)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is set even when no view exists to save; restore then falls back to loading the
        // URL.
        outState.putBoolean(KEY_URL_LOADED, true)
        view?.findViewById<WebView>(R.id.webView)?.saveState(outState)
    }

    /**
     * Any code other than 200 selects the failure text. KotlinNullPointerException and
     * IllegalStateException are caught, for example from requireContext on a detached fragment, so
     * in those cases no dialog appears.
     */
    private fun createDialog(responseCode: Int) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(requireContext())

            if (responseCode == 200) {
                alertDialogBuilder.setMessage(R.string.web_view_dialog_message_pay_success_wallet)
            } else {
                alertDialogBuilder.setMessage(R.string.web_view_dialog_message_pay_failed_wallet)
            }

            // The activity is looked up only when the button is pressed, and the call is skipped
            // if the activity is not a MainActivity.
            alertDialogBuilder.setNeutralButton(R.string.dialog_ok_button_global) { _, _ ->
                (activity as? MainActivity)?.let {
                    it.webViewResult(responseCode)
                }
            }

            val alertDialog: AlertDialog = alertDialogBuilder.create()
            alertDialog.show()
        } catch (throwable: KotlinNullPointerException) {
        } catch (throwable: IllegalStateException) {
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String?) =
                WebViewFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_URL, url)
                    }
                }
    }
}
