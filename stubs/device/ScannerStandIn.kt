// Stand-in for the camera behind the QR scanner (zxing-android-embedded 4.3.0's BarcodeView) under
// Robolectric, the phone of the tests and the start. There is no camera to open or frame to decode,
// so these shadows (registered in src/test/resources/robolectric.properties) keep the preview and
// torch state, and a code the test holds up with Scanner.show("...") is read once by a BarcodeView
// that is decoding with its preview running, and handed to its BarcodeCallback on the main thread.
package stubs.device

import android.os.Handler
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.CameraPreview
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import java.util.Collections
import java.util.WeakHashMap

object Scanner {
    private class State {
        var code: String? = null
        val views: MutableSet<ShadowBarcodeView> = Collections.newSetFromMap(WeakHashMap())
    }

    private val state = PerApplication(::State)

    /** Holds a QR code with [code] in front of the camera until a scanner reads it. */
    fun show(code: String) {
        state.get().code = code
        state.get().views.toList().forEach { it.read() }
    }

    internal fun watch(view: ShadowBarcodeView) {
        state.get().views += view
    }

    internal fun take(): String? = state.get().code.also { state.get().code = null }
}

@Implements(CameraPreview::class)
open class ShadowCameraPreview : ShadowViewGroup() {
    private var previewActive = false
    var torchOn = false
        private set

    @Implementation
    fun resume() {
        previewActive = true
        onPreview()
    }

    @Implementation
    fun pause() {
        previewActive = false
    }

    @Implementation
    fun isPreviewActive() = previewActive

    @Implementation
    fun setTorch(on: Boolean) {
        torchOn = on
    }

    protected open fun onPreview() {}
}

@Implements(BarcodeView::class)
class ShadowBarcodeView : ShadowCameraPreview() {
    private var callback: BarcodeCallback? = null

    /** Like the real view, it reads one code and then stops decoding. */
    @Implementation
    fun decodeSingle(callback: BarcodeCallback) {
        this.callback = callback
        Scanner.watch(this)
        read()
    }

    @Implementation
    fun stopDecoding() {
        callback = null
    }

    override fun onPreview() = read()

    internal fun read() {
        val callback = callback ?: return
        if (!isPreviewActive()) return
        val code = Scanner.take() ?: return
        this.callback = null
        val result = BarcodeResult(Result(code, code.toByteArray(), arrayOf(), BarcodeFormat.QR_CODE), null)
        Handler(Looper.getMainLooper()).post { callback.barcodeResult(result) }
    }
}
