// Stand-in for the phone's web engine under Robolectric, the phone of the tests and the start.
// Robolectric's WebView records the address it is given and loads nothing; this shadow (registered
// in src/test/resources/robolectric.properties) loads the page as a browser does: a GET for loadUrl,
// a form POST for postUrl, redirects followed; then it hands the page's WebViewClient the finished
// page with its final address, on the main thread as WebView does. Tests read the page it holds.
package stubs.device

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class ShadowBrowserWebView : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView

    /** The address the last finished page ended at, after redirects. */
    @Volatile var pageUrl: String? = null
        private set

    /** The text of the last finished page. */
    @Volatile var page: String? = null
        private set

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        load(url, null)
    }

    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        super.loadUrl(url)
        load(url, postData)
    }

    private fun load(url: String, form: ByteArray?) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (form != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form) }
            }
            val text = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.readText().orEmpty()
            val finalUrl = connection.url.toString()
            main.post {
                pageUrl = finalUrl
                page = text
                webViewClient?.onPageFinished(view, finalUrl)
            }
        }.start()
    }
}
