/*
 * Runs the camera screen for document scanning. Once camera permission is held or granted, it
 * connects a CameraSource to the preview, the overlay and an ML Kit stream-mode object detector,
 * and registers itself as the IScanner callback. The overlay's add and remove callbacks keep
 * objectGraphic pointing at the latest detection box, which onPictureClicked scales from preview
 * to bitmap coordinates. The captured bitmap is saved as a JPEG tagged with the activity's EXIF
 * orientation and recycled. Its path and the box then go to whichever of the activity or parent
 * fragment implements DocumentScannerContainer.
 */
package com.lanbedex.dm.documentupload.detection

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.lanbedex.dm.core.data.FileAccessor
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.documentupload.R
import com.lanbedex.dm.documentupload.crop.exifOrientation
import com.lanbedex.dm.documentupload.di.DocumentUploadInjectionHelper
import com.lanbedex.dm.documentupload.settings.ScannerFlashPreferences
import com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions
import javax.inject.Inject
import org.opencv.android.OpenCVLoader

class DocumentScannerFragment : Fragment(R.layout.fragment_document_scanner), IScanner {

    @Inject
    lateinit var fileAccessor: FileAccessor

    @Inject
    lateinit var scannerFlashPreferences: ScannerFlashPreferences

    /**
     * Null until permission is granted, so button taps before that do nothing because every use is
     * a safe call.
     */
    private var cameraSource: CameraSource? = null
    /**
     * Latest ObjectGraphic added to the overlay; any graphic removal clears it, whatever its type.
     */
    private var objectGraphic: ObjectGraphic? = null

    /**
     * Created as a property so it is registered before the fragment is created, as the activity
     * result API requires; a denial leaves the screen through back navigation.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            onPermissionGranted()
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Injection runs in the constructor; if the component is null the lateinit fields stay unset
     * and their first access throws.
     */
    init {
        DocumentUploadInjectionHelper.getInstance().documentUploadComponent?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionGranted()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Uses requireView, so it may only run once the view exists, which both of its callers ensure.
     */
    private fun onPermissionGranted() {
        val cameraPreview = requireView().findViewById<CameraSourcePreview>(R.id.camera_preview)
        val overlay = requireView().findViewById<GraphicOverlay>(R.id.camera_overlay)

        overlay.setGraphicAddedCallback {
            if (it is ObjectGraphic) {
                objectGraphic = it
            }
        }

        overlay.setGraphicRemovedCallback {
            objectGraphic = null
        }

        cameraSource = CameraSource(requireActivity(), overlay)

        requireView().findViewById<ImageButton>(R.id.camera_button).setOnClickListener {
            cameraSource?.captureImage()
        }

        // Runs after cameraSource is created, so the saved flash setting that updateFlashButton
        // applies reaches the camera.
        addButtonListeners()

        val processor = ObjectDetectorProcessor(
            requireContext(),
            createObjectDetectorOptions(),
        )

        // The processor and the scanner callback are attached before the preview starts, so the
        // first frames are processed and reported.
        cameraSource?.setMachineLearningFrameProcessor(processor)
        cameraSource?.setiScanner(this)

        cameraPreview.start(cameraSource, overlay)
    }

    private fun addButtonListeners() {
        val flashButton = requireView().findViewById<Button>(R.id.flash_button)

        val manualAutoButton = requireView().findViewById<Button>(R.id.manual_button)

        flashButton.setOnClickListener {
            // Toggles the stored flash state, then refreshes both the label and the camera from
            // the stored value.
            scannerFlashPreferences.set(!scannerFlashPreferences.get())
            updateFlashButton()
        }

        manualAutoButton.setOnClickListener {
            cameraSource?.let {
                val enabled = it.isAutoDetectEnabled()
                it.setAutoDetectEnabled(!enabled)
                // The label shows the new mode: if auto-detect was off, it is now on and the text
                // reads auto.
                manualAutoButton.text = if (!enabled) {
                    getString(R.string.document_scan_auto)
                } else {
                    getString(R.string.document_scan_manual)
                }
            }
        }

        updateFlashButton()
    }

    private fun updateFlashButton() {
        val flashButton = requireView().findViewById<Button>(R.id.flash_button)

        val isFlashOn = scannerFlashPreferences.get()
        flashButton.text = if (isFlashOn) {
            getString(R.string.document_scan_flash_on)
        } else {
            getString(R.string.document_scan_flash_off)
        }

        cameraSource?.setFlashOn(isFlashOn)
    }

    /**
     * Ignores which hint is given and hides the hint container; does nothing when the view is
     * gone.
     */
    override fun displayHint(scanHint: ScanHint) {
        val scannerHintContainer = view?.findViewById<ViewGroup>(R.id.capture_hint_layout)

        scannerHintContainer?.visibility = View.GONE
    }

    override fun onPictureClicked(bitmap: Bitmap, autoDetected: Boolean) {
        val cameraPreview = requireView().findViewById<ViewGroup>(R.id.camera_preview)

        val imageFilePath = fileAccessor.saveBitmapToFile(
            bitmap,
            Bitmap.CompressFormat.JPEG,
            100
        )

        // EXIF orientation is written only when saving returned a file.
        imageFilePath?.let { ExifInterface(it.absolutePath) }?.also {
            it.setAttribute(ExifInterface.TAG_ORIENTATION, requireActivity().exifOrientation().toString())
            it.saveAttributes()
        }

        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // Width and height are read first because the bitmap must not be touched after recycling.
        bitmap.recycle()

        var boxRectF: RectF? = null

        val documentImagePath = imageFilePath?.absolutePath

        val parent = parentFragment
        val activity = requireActivity()
        // The activity is preferred; the parent fragment is used only when the activity is not a
        // container.
        val container = activity as? DocumentScannerContainer
            ?: parent as? DocumentScannerContainer

        val imageOverlay = view?.findViewById<GraphicOverlay>(R.id.camera_overlay)

        objectGraphic?.let {
            it.let { graph ->
                val imageBox = graph.detectedObject.boundingBox
                if (imageBox != null) {
                    boxRectF = RectF(imageBox)
                    // The box is clamped against the preview's measured size, so it is treated as
                    // preview coordinates, and ends up with top and left at least 1 and right and
                    // bottom at most the size minus 1.
                    val previewHeight = cameraPreview.measuredHeight
                    val previewWidth = cameraPreview.measuredWidth

                    // Keep the detected box inside the preview bounds
                    if (boxRectF.top < 1f) boxRectF.top = 1f
                    if (boxRectF.left < 1f) boxRectF.left = 1f
                    if (boxRectF.right >= previewWidth) boxRectF.right = previewWidth - 1f
                    if (boxRectF.left < 1f) boxRectF.left = 1f
                    if (boxRectF.bottom >= previewHeight) boxRectF.bottom = previewHeight - 1f

                    // One factor scales both axes, taken from the bitmap's longer side; e.g. a
                    // 3000x4000 bitmap over a 1080x1440 preview gives 4000/1440 ≈ 2.78, so a box
                    // left of 100 becomes about 278.
                    val cropFactorW =
                        if (bitmapWidth > bitmapHeight)
                            bitmapWidth.toFloat() / previewWidth
                        else
                            bitmapHeight.toFloat() / previewHeight

                    val top = boxRectF.top
                    val bottom = boxRectF.bottom
                    val right = boxRectF.right
                    val left = boxRectF.left
                    boxRectF.set(
                        left * cropFactorW,
                        top * cropFactorW,
                        right * cropFactorW,
                        bottom * cropFactorW
                    )
                }
            }
        }

        // An empty path is passed if saving failed; auto-detected is true when auto mode is on or
        // when there is no camera source.
        container?.showCropFragment(
            cameraPreview,
            documentImagePath ?: "",
            cameraSource?.isAutoDetectEnabled() != false,
            boxRectF
        )
    }

    companion object {

        val onDocumentScannedEvent = SingleLiveEvent<String>()

        /**
         * Runs when the companion is first initialised, so OpenCV is loaded before the first
         * fragment instance is built.
         */
        init {
            loadOpenCVLibs()
        }

        fun loadOpenCVLibs() {
            OpenCVLoader.initLocal()
        }

        /**
         * Stream mode suits live preview frames; classification adds category labels to each
         * detected object.
         */
        fun createObjectDetectorOptions(): ObjectDetectorOptions {
            return ObjectDetectorOptions.Builder()
                .setDetectorMode(ObjectDetectorOptions.STREAM_MODE)
                .enableClassification()
                .build()
        }

        fun newInstance() = DocumentScannerFragment()
    }
}
