// Stand-in for the phone's camera behind CameraX (camera-core / camera-lifecycle 1.5.3) under
// Robolectric, the phone of the tests and the start. The camera-camera2 backend isn't on the build
// and there is no camera to open, so these shadows (registered in
// src/test/resources/robolectric.properties) give the app a ProcessCameraProvider that binds use
// cases to a camera with a back and a front lens and a flash, and an ImageCapture that, once bound,
// takes a picture by writing a small JPEG (what the lens sees: DeviceCamera.scene) to the output
// file and reporting it saved on the caller's executor, as CameraX does.
package stubs.device

import android.content.Context
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.awt.image.BufferedImage
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import javax.imageio.ImageIO
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

object DeviceCamera {
    /** The colour (0xRRGGBB) of what the camera sees; a photo is a small JPEG of it. */
    var scene = 0x607D8B

    internal fun <T : Any> done(value: T?): ListenableFuture<T> = CallbackToFutureAdapter.getFuture { it.set(value) }

    /** A camera of the chosen lens: its info has a flash unit; its control switches the torch. */
    internal fun camera(selector: CameraSelector): Camera {
        val info = Proxy.newProxyInstance(CameraInfo::class.java.classLoader, arrayOf(CameraInfo::class.java)) { _, method, _ ->
            when (method.name) {
                "hasFlashUnit" -> true
                "getCameraSelector" -> selector
                "getLensFacing" -> selector.lensFacing ?: CameraSelector.LENS_FACING_BACK
                else -> null
            }
        } as CameraInfo
        var torch = false
        val control = Proxy.newProxyInstance(CameraControl::class.java.classLoader, arrayOf(CameraControl::class.java)) { _, method, args ->
            if (method.name == "enableTorch") torch = args[0] as Boolean
            done<Void>(null)
        } as CameraControl
        return Proxy.newProxyInstance(Camera::class.java.classLoader, arrayOf(Camera::class.java)) { _, method, _ ->
            when (method.name) {
                "getCameraInfo" -> info
                "getCameraControl" -> control
                "toString" -> "Camera(lens=${selector.lensFacing}, torch=$torch)"
                else -> null
            }
        } as Camera
    }

    internal fun writePhoto(file: File) {
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height) image.setRGB(x, y, scene)
        check(ImageIO.write(image, "jpg", file)) { "no JPEG writer" }
    }
}

@Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion")
class ShadowProcessCameraProviderCompanion {
    /** The app's one provider, ready at once. */
    @Implementation
    fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): ListenableFuture<ProcessCameraProvider> =
        DeviceCamera.done(Shadow.newInstanceOf(ProcessCameraProvider::class.java))
}

@Implements(ProcessCameraProvider::class)
class ShadowProcessCameraProvider {
    private val bound = ArrayList<UseCase>()

    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        for (useCase in useCases) {
            bound += useCase
            if (useCase is ImageCapture) Shadow.extract<ShadowImageCapture>(useCase).bound = true
        }
        return DeviceCamera.camera(selector)
    }

    @Implementation
    fun unbindAll() {
        bound.filterIsInstance<ImageCapture>().forEach { Shadow.extract<ShadowImageCapture>(it).bound = false }
        bound.clear()
    }

    /** The phone has a back and a front camera. */
    @Implementation
    fun hasCamera(@Suppress("UNUSED_PARAMETER") selector: CameraSelector) = true
}

@Implements(ImageCapture::class)
class ShadowImageCapture {
    @RealObject private lateinit var capture: ImageCapture
    var bound = false

    /** Saves a photo to the options' file; like CameraX, an unbound use case reports an error instead. */
    @Implementation
    fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback) {
        if (!bound) {
            executor.execute { callback.onError(ImageCaptureException(ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera [$capture]", null)) }
            return
        }
        val file = options.file!!
        DeviceCamera.writePhoto(file)
        executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(file))) }
    }
}
