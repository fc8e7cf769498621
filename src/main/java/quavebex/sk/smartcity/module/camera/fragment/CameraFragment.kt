package quavebex.sk.smartcity.module.camera.fragment

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentCameraBinding
import quavebex.sk.smartcity.databinding.LayoutCameraPreviewControlsBinding
import quavebex.sk.smartcity.databinding.LayoutCameraUiCaptureBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// the fragment initialization parameters
private const val ARG_LENS = "lens"
/**
 * Lens values of newInstance: the back camera for vehicle and fault photos, the front camera for
 * the account's photos.
 */
private const val LENS_BACK = 0
private const val LENS_FRONT = 1

/**
 * Takes one photo with the device camera into the app's pictures folder, shows it for approval
 * and hands the accepted file's path back through MainActivity.successPhotoPath, which also leaves
 * this screen. Callers ask for the camera permission before opening it.
 */
class CameraFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(lens: Int): CameraFragment {
            return CameraFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LENS, lens)
                }
            }
        }
    }

    private var _binding: FragmentCameraBinding? = null
    private val binding get() = _binding!!
    private var captureUi: LayoutCameraUiCaptureBinding? = null

    private var lens: Int = LENS_BACK
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var torchOn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            lens = it.getInt(ARG_LENS, LENS_BACK)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showCaptureUi()

        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            // The view may be gone by the time the camera service answers.
            if (_binding != null) {
                cameraProvider = providerFuture.get()
                bindCamera()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cameraProvider?.unbindAll()
        captureUi = null
        _binding = null
    }

    // Binds the preview and the still capture of the chosen lens to the view's lifecycle
    private fun bindCamera() {
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.previewView.surfaceProvider)
        imageCapture = ImageCapture.Builder().build()

        provider.unbindAll()
        camera = provider.bindToLifecycle(viewLifecycleOwner, cameraSelector(lens), preview, imageCapture)
        torchOn = false
        captureUi?.torchImageButton?.setImageResource(R.drawable.ic_flash_off)
    }

    private fun cameraSelector(lens: Int): CameraSelector {
        return if (lens == LENS_FRONT) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
    }

    // The live preview with the capture, lens and torch buttons
    private fun showCaptureUi() {
        binding.uiLayout.removeAllViews()
        binding.previewImageView.visibility = View.GONE

        val ui = LayoutCameraUiCaptureBinding.inflate(layoutInflater, binding.uiLayout, true)
        ui.torchImageButton.setImageResource(if (torchOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
        ui.captureImageButton.setOnClickListener { takePhoto() }
        ui.switchImageButton.setOnClickListener { switchLens() }
        ui.torchImageButton.setOnClickListener { toggleTorch() }
        captureUi = ui
    }

    private fun switchLens() {
        val provider = cameraProvider ?: return
        val other = if (lens == LENS_FRONT) LENS_BACK else LENS_FRONT
        // A device with one camera keeps it.
        if (provider.hasCamera(cameraSelector(other))) {
            lens = other
            bindCamera()
        }
    }

    private fun toggleTorch() {
        val camera = camera ?: return
        if (camera.cameraInfo.hasFlashUnit()) {
            torchOn = !torchOn
            camera.cameraControl.enableTorch(torchOn)
            captureUi?.torchImageButton?.setImageResource(if (torchOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
        }
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return
        val photoFile = createImageFile()
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        capture.takePicture(outputOptions, ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    showPhoto(photoFile)
                }

                override fun onError(exception: ImageCaptureException) {
                    photoFile.delete()
                    context?.let {
                        Toast.makeText(it, R.string.camera_toast_capture_failed_global, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    // The taken photo with the accept, retake and close buttons
    private fun showPhoto(photoFile: File) {
        if (_binding == null) return
        binding.uiLayout.removeAllViews()
        captureUi = null
        binding.previewImageView.visibility = View.VISIBLE
        Glide.with(this).load(photoFile).into(binding.previewImageView)

        val controls = LayoutCameraPreviewControlsBinding.inflate(layoutInflater, binding.uiLayout, true)
        controls.acceptImageButton.setOnClickListener {
            // Under the account screen the photo returns to it; elsewhere to the activity.
            (activity as MainActivity).successPhotoPath(photoFile.absolutePath, parentFragment)
        }
        controls.captureReturnImageButton.setOnClickListener {
            photoFile.delete()
            showCaptureUi()
        }
        controls.closeImageButton.setOnClickListener {
            photoFile.delete()
            parentFragmentManager.popBackStack()
        }
    }

    private fun createImageFile(): File {
        // Named like the app's other photos; createTempFile adds a random part, so two shots in
        // the same second do not collide.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val storageDir: File = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }
}
