/*
 * Opens a URL in a web view by POSTing the stored access token and a device description as form
 * parameters, and shows the item name as the action bar title. The page can call
 * androidListener.postMessage with scanner-model JSON. A message that carries QR content replaces
 * this fragment with the scanner. Saved state keeps the web history and a loaded flag, so
 * recreation restores the page instead of posting again.
 */
package quavebex.sk.smartcity.module.webview

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Device
import quavebex.sk.smartcity.model.ScannerModel
import quavebex.sk.smartcity.module.scanner.ScanFragment
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

private const val ARG_ITEM_NAME = "item_name"
private const val ARG_URL = "url"
private const val KEY_URL_LOADED = "urlLoaded"

/**
 * Fragment, posts the access token and device to the given URL and opens the scanner on messages from the page
 */
class WebViewItemsFragment : Fragment() {

    /**
     * Assigned in onViewCreated; onSaveInstanceState checks isInitialized because it may run
     * before the view exists.
     */
    lateinit var webView: WebView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val title = arguments?.getString(ARG_ITEM_NAME)
        val activity = activity as MainActivity
        val actionBar: ActionBar? = activity.supportActionBar

        actionBar?.title = title

        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(R.id.webView)
        val url = arguments?.getString(ARG_URL)

        with(activity as MainActivity) {
            // Reads the token from the app's preferences file opened in mode 0, which is private
            // mode.
            val idToken = requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences", 0)?.getString("accessToken", "")

            // Remote debugging of web content is switched on only for debuggable builds.
            if (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            webView.settings.javaScriptEnabled = true
            // The page reaches ScanJavaScriptInterface as window.androidListener; only its
            // @JavascriptInterface methods are exposed.
            webView.addJavascriptInterface(ScanJavaScriptInterface(), "androidListener")

            // True only if an earlier save set the flag and restoreState found history. Because &&
            // short-circuits, restoreState runs only when the flag is set.
            val restored = savedInstanceState != null && savedInstanceState.getBoolean(KEY_URL_LOADED) &&
                    webView.restoreState(savedInstanceState) != null
            run {
                setBackButtonInActionBar(true)
                webView.webViewClient = object : WebViewClient() {


                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                    }

                }
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true

                // Both values are URL-encoded as UTF-8 so the POST body is valid form encoding.
                val jsonEncodedToken = URLEncoder.encode(idToken, "UTF-8")
                val jsonEncodedDevice = URLEncoder.encode(Device.getDevice(requireContext()).toString(), "UTF-8")
                val params = "accessToken=$jsonEncodedToken&requestDevice=$jsonEncodedDevice"
                // postUrl sends the bytes as a POST body; it is skipped after a successful restore
                // so the form is not submitted again.
                if (!restored) webView.postUrl(url!!, params.toByteArray())
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::webView.isInitialized) webView.saveState(outState)
        // The flag is written even without a web view; restoreState then returns null and the page
        // is posted again.
        outState.putBoolean(KEY_URL_LOADED, true)
    }

    private inner class ScanJavaScriptInterface {
        // Called by the page with a scanner model as JSON
        @JavascriptInterface
        fun postMessage(message: String?) {
            var scannerModel: ScannerModel? = null
            // Null, empty or unparsable messages leave the model null, and the method then returns
            // without acting.
            if (!message.isNullOrEmpty()) {
                scannerModel = try {
                    ScannerModel.createFromJson(JSONObject(message))
                } catch (e: JSONException) {
                    null
                }
            }
            val data = scannerModel?.data ?: return
            // Messages without data or QR content are ignored. Otherwise the scanner opens with
            // the device type id and the QR content under the tag "scan".
            val qrContent = data.qrContent ?: return
            (activity as MainActivity).replaceFragment(
                    ScanFragment.newInstance(
                            null,
                            data.device.deviceType.idString,
                            qrContent
                    ),
                    "scan"
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String?, item: String?) =
                WebViewItemsFragment().apply {
                    // The URL and the title both travel as arguments so recreation keeps them.
                    arguments = Bundle().apply {
                        putString(ARG_URL, url)
                        putString(ARG_ITEM_NAME, item)
                    }
                }
    }
}
