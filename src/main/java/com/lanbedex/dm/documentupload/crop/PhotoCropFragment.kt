/*
 * Lets the user outline a document on a downscaled preview of a photo, then warps the
 * full-resolution image to that outline, optionally converts it to black and white, encrypts it
 * and saves it as a file. Once the sizer view is laid out, the thumbnail size is fixed and
 * loadScreen loads the bitmap, shows it and places the polygon from the bounding box passed in.
 * acceptPhoto later maps the polygon back onto the full bitmap. The thumbnailWidth and
 * thumbnailHeight fields are shared state: every conversion between view and bitmap coordinates
 * reads them, so they must hold the thumbnail's real size before points are placed or read.
 */
package com.lanbedex.dm.documentupload.crop

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.lanbedex.dm.core.data.DimensionConverter
import com.lanbedex.dm.core.data.FileAccessor
import com.lanbedex.dm.core.data.ImageConverter
import com.lanbedex.dm.core.encryption.Encrypter
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.documentupload.R
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment
import com.lanbedex.dm.documentupload.di.DocumentUploadInjectionHelper
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.ExecutionException
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.utils.Converters

/**
 * Hosts the crop screen; its arguments must be built by newInstance, since the keys read here are
 * private to the companion.
 */
class PhotoCropFragment : Fragment(R.layout.fragment_photo_crop) {
    /**
     * Views are looked up lazily through requireView(), so they may only be touched between
     * onViewCreated and the destruction of the view.
     */
    internal val polygonView: PolygonView by lazy {
        requireView().findViewById(R.id.polygon_view)
    }

    private val cropImageView: MagnifyingImageView by lazy {
        requireView().findViewById(R.id.crop_image_view)
    }

    private val frontImageView: WipeImageView by lazy {
        requireView().findViewById(R.id.front_image_view)
    }

    internal val noCropButton: Button by lazy {
        requireView().findViewById<Button>(R.id.crop_button)
    }

    internal val autoDetectButton: Button by lazy {
        requireView().findViewById<Button>(R.id.auto_detect_button)
    }

    /**
     * Read once from the arguments and then reused by the preview, the banner logic and the saved
     * result, so all three agree.
     */
    internal val blackAndWhiteEnabled: Boolean by lazy {
        requireArguments().getBoolean(KEY_BLACK_WHITE_ENABLED, false)
    }

    /**
     * First set from the sizer view's measured size as a target, then overwritten in findPoints
     * with the real thumbnail size; all offset and scale maths reads these.
     */
    internal var thumbnailHeight: Int = 0
    internal var thumbnailWidth: Int = 0

    @Inject lateinit var encrypter: Encrypter
    @Inject lateinit var fileAccessor: FileAccessor
    @Inject lateinit var analyticsTracker: AnalyticsTracker
    @Inject lateinit var documentTypeWarningConfig: DocumentTypeWarningConfig

    /**
     * Members are injected at construction; if the component is null, the lateinit fields stay
     * unset and the first use of any of them throws.
     */
    init {
        DocumentUploadInjectionHelper.getInstance().documentUploadComponent?.let {
            it.inject(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sizerView = view.findViewById<View>(R.id.size_view)
        sizerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
                                        oldRight: Int, oldBottom: Int) {
                // Removes itself first so the sizing and loadScreen run once, not on every later
                // layout pass.
                sizerView.removeOnLayoutChangeListener(this)
                val point = DimensionConverter.dpToPx(resources, 100f)

                // For example, a 1080 by 1800 px sizer with 100 dp equal to 300 px gives a 1080 by
                // 1500 target, or 540 by 750 when the small thumbnail flag is set.
                thumbnailHeight = sizerView.measuredHeight - point.toInt()
                thumbnailWidth = sizerView.measuredWidth

                if (resources.getBoolean(R.bool.use_small_crop_thumbnail)) {
                    thumbnailHeight /= 2
                    thumbnailWidth /= 2
                }

                loadScreen(view)
            }
        })
    }

    internal fun loadScreen(view: View) {
        val arguments = requireArguments()

        // While a corner is dragged, the magnifier follows the finger and is switched on or off by
        // the first callback argument.
        polygonView.setDragCallback { shouldZoom, _, fingerX, fingerY ->
            cropImageView.zoomEnabled = shouldZoom
            cropImageView.centerX = fingerX
            cropImageView.centerY = fingerY
            cropImageView.invalidate()
            cropImageView.invalidateSelf()
        }

        val progress = view.findViewById<ProgressBar>(R.id.progress)
        // Decides only whether detected points are shown at once; they are computed either way so
        // the auto-detect button can use them.
        val autoDetected = arguments.getBoolean(KEY_AUTO_DETECTED, false)

        val toolBar = view.findViewById<Toolbar>(R.id.toolbar)
        toolBar.setNavigationIconBack(requireActivity())
        toolBar.title = getString(R.string.crop_photo_title)

        lifecycleScope.launch {
            polygonView.visibility = View.INVISIBLE
            progress.visibility = View.VISIBLE

            // A photo that can't be loaded or scaled ends the whole activity rather than leaving
            // an empty crop screen.
            val fullBitmap = loadOriginalBitmap() ?: run {
                requireActivity().finish()
                return@launch
            }

            val thumbnail = createThumbnail(fullBitmap) ?: run {
                requireActivity().finish()
                return@launch
            }

            // The grey conversion runs off the main thread; the colour thumbnail is kept, because
            // findPoints and the wipe animation need it.
            val displayedBitmap = withContext(Dispatchers.Default) {
                if (blackAndWhiteEnabled) {
                    thumbnail.toBlackAndWhite()
                } else {
                    thumbnail
                }
            }

            // The front view shows the displayed bitmap and holds the colour thumbnail as its
            // front image, so the wipe can move between the two.
            frontImageView.setImageBitmap(displayedBitmap)
            frontImageView.frontBitmap = thumbnail

            // afterShow is not a suspend block, so the work after the image is shown is launched
            // in the view lifecycle scope, which ends with the view.
            showImage(displayedBitmap) {
                // Wait on the detected points
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // Maps the bounding box from full-bitmap to view coordinates; the full size is
                    // passed so the scale can be taken from its longer side.
                    val points = findPoints(thumbnail, fullBitmap.width, fullBitmap.height)
                    // Without auto-detection, an empty map makes showPoints select the whole
                    // image.
                    showPoints(if (autoDetected) points else mutableMapOf())

                    noCropButton.setOnClickListener {
                        polygonView.selectAll()
                    }

                    autoDetectButton.setOnClickListener {
                        points.let {
                            // A missing or empty bounding box gives an empty map, so the user is
                            // told detection failed and the polygon is left as it is.
                            if (!points.isNullOrEmpty()) {
                                lifecycleScope.launch {
                                    showPoints(points)
                                    polygonView.invalidate()
                                }
                            } else {
                                Toast.makeText(requireContext(), R.string.crop_auto_detect_fail, Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                    }

                    progress.visibility = View.GONE
                }

                // The menu is inflated only after the image is shown, so the photo can't be
                // accepted before the preview and polygon are set up.
                toolBar.inflateMenu(R.menu.crop_photo)
                toolBar.setOnMenuItemClickListener {
                    if (it.itemId == R.id.action_use_photo) {
                        // The listener clears itself before accepting, so a second tap can't start
                        // a second save.
                        toolBar.setOnMenuItemClickListener(null)
                        acceptPhoto(fullBitmap)
                        return@setOnMenuItemClickListener true
                    }
                    return@setOnMenuItemClickListener false
                }
            }
        }
    }

    /**
     * Glide's submit().get() blocks, hence the IO dispatcher; the result is copied into a mutable
     * ARGB_8888 bitmap held by this fragment, which acceptPhoto later recycles.
     */
    private suspend fun loadOriginalBitmap(): Bitmap? = withContext(Dispatchers.IO) {
        val arguments = requireArguments()
        // The URI must be in the arguments; without it the non-null assertion throws.
        val uri = BundleCompat.getParcelable(arguments, KEY_URI, Uri::class.java)!!

        // Only an ExecutionException from Glide is caught; it is logged and null makes loadScreen
        // finish the activity.
        return@withContext try {
            Glide.with(requireContext())
                .asBitmap()
                .load(uri)
                .submit()
                .get()
                .copy(Bitmap.Config.ARGB_8888, true)
        } catch (e: ExecutionException) {
            LogUtil.error("PhotoCropFragment", e)
            null
        }
    }

    /**
     * resize gets a copy, so fullBitmap itself is never passed to it and stays whole for the final
     * full-resolution crop.
     */
    private suspend fun createThumbnail(fullBitmap: Bitmap): Bitmap? = withContext(Dispatchers.IO) {
        val copy = fullBitmap.copy(Bitmap.Config.ARGB_8888, true)
        return@withContext ImageConverter.resize(copy, thumbnailWidth, thumbnailHeight)
    }

    /**
     * Runs on the main thread because it touches views, and either path calls afterShow once the
     * preview is fully visible.
     */
    private suspend fun showImage(displayedBitmap: Bitmap, afterShow: () -> Unit) = withContext(Dispatchers.Main) {
        cropImageView.setImageBitmap(displayedBitmap)

        if (blackAndWhiteEnabled) {
            val warningMessage = requireArguments().getString(KEY_BLACK_WHITE_MESSAGE)
            val documentType = requireArguments().getString(KEY_DOCUMENT_TYPE)

            // With no document type the banner is shown on every visit, since there is no key
            // under which to record that it was seen.
            val shouldShowMessage =
                documentType == null || !documentTypeWarningConfig.hasSeenWarningForDocumentType(documentType)

            //show this message once per document type selection
            if (!warningMessage.isNullOrEmpty() && shouldShowMessage) {
                Snackbar
                    .make(requireView().findViewById(R.id.snackbar_container), warningMessage, Snackbar.LENGTH_LONG)
                    .show()
                // The seen flag is stored only when a document type is present, keeping the banner
                // to once per type.
                documentType?.let {
                    documentTypeWarningConfig.setSeenWarningForDocumentType(documentType, true)
                }
            }

            // In black-and-white mode the colour front image wipes away; when the animation ends,
            // the front view lets go of its bitmaps and is hidden before afterShow runs.
            frontImageView.startAnimation {
                frontImageView.frontBitmap = null
                frontImageView.setImageBitmap(null)
                frontImageView.isVisible = false

                afterShow()
            }
        } else {
            // Without black and white there is no wipe, so a fixed one-second pause stands in
            // before afterShow.
            frontImageView.isVisible = false
            delay(1000)
            afterShow()
        }
    }

    internal suspend fun findPoints(thumbnailBitmap: Bitmap, baseWidth: Int, baseHeight: Int): HashMap<Int, PointF> =
            withContext(Dispatchers.IO) {
        val detectedPointsDeferred = CompletableDeferred<HashMap<Int, PointF>>()
        // Replaces the target size with the size resize actually produced; the scale factor and
        // offsets below depend on this.
        thumbnailHeight = thumbnailBitmap.height
        thumbnailWidth = thumbnailBitmap.width

        val pointFs = ArrayList<PointF>()
        val pointFMap = HashMap<Int, PointF>()

        val boundingBox = BundleCompat.getParcelable(requireArguments(), "boundingBox", RectF::class.java)
        // The bounding box is in full-bitmap pixels, so dividing by this factor brings it into
        // thumbnail pixels.
        val scale = createScaleFactor(baseWidth, baseHeight)

        // Corners are stored as 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right, the
        // order acceptPhoto and enhanceDocument rely on.
        if (boundingBox != null) {
            val top = boundingBox.top
            val bottom = top + boundingBox.height()
            val left = boundingBox.left
            val right = left + boundingBox.width()
            pointFs.add(toScaledPointF(createPoint(left, top), scale))
            pointFs.add(toScaledPointF(createPoint(right, top), scale))
            pointFs.add(toScaledPointF(createPoint(left, bottom), scale))
            pointFs.add(toScaledPointF(createPoint(right, bottom), scale))

            // Clamps each corner into the centred thumbnail, [offset + 1, offset + size - 1]; with a
            // thumbnail 600 wide and no offset, x = 700 becomes 599 and x = -5 becomes 1.
            val xOffset = (cropImageView.measuredWidth - thumbnailWidth) / 2
            val yOffset = (cropImageView.measuredHeight - thumbnailHeight) / 2
            pointFs.forEachIndexed { index, pointF ->
                if (pointF.x < xOffset + 1) pointF.x = xOffset + 1f
                if (pointF.x >= xOffset + thumbnailWidth) pointF.x = xOffset + thumbnailWidth - 1f
                if (pointF.y < yOffset + 1) pointF.y = yOffset + 1f
                if (pointF.y >= yOffset + thumbnailHeight) pointF.y = yOffset + thumbnailHeight - 1f

                pointFMap[index] = pointF
            }
            detectedPointsDeferred.complete(pointFMap)

            return@withContext pointFMap
        } else {
            detectedPointsDeferred.complete(pointFMap)

            return@withContext pointFMap
        }
    }

    /**
     * Converts from full-bitmap pixels to view pixels by dividing by the scale and adding the
     * offset of the centred thumbnail. With scale 5, a 700 px wide view and a 600 px thumbnail, x
     * = 1000 becomes 200 + 50 = 250.
     */
    private fun toScaledPointF(pointF: PointF, scale: Double): PointF {
        pointF.x /= scale.toFloat()
        pointF.y /= scale.toFloat()

        val xOffset = (cropImageView.measuredWidth - thumbnailWidth) / 2
        val yOffset = (cropImageView.measuredHeight - thumbnailHeight) / 2
        return PointF(pointF.x + xOffset, pointF.y + yOffset)
    }

    /**
     * A null or empty map falls back to selecting the whole image; the polygon is made visible in
     * both cases.
     */
    internal fun showPoints(pointFMap: Map<Int, PointF>?) {
        if (!pointFMap.isNullOrEmpty()) {
            polygonView.setPoints(pointFMap)
        } else {
            polygonView.selectAll()
        }
        polygonView.visibility = (View.VISIBLE)
    }

    private fun createPoint(x: Float, y: Float): PointF {
        return PointF(x, y)
    }

    /**
     * Runs in the fragment scope; the heavy image work, encryption and file write run on the IO
     * dispatcher.
     */
    private fun acceptPhoto(baseBitmap: Bitmap) {
        lifecycleScope.launch {
            val progressBar = requireView().findViewById<ProgressBar>(R.id.progress)
            progressBar.visibility = View.VISIBLE
            // The polygon's points are taken at the moment of acceptance, in view coordinates.
            val pointFMap = polygonView.getPoints()

            val baseWidth = baseBitmap.width
            val baseHeight = baseBitmap.height
            val scale = createScaleFactor(baseWidth, baseHeight)

            val file = withContext(Dispatchers.IO) {
                // If auto-crop worked
                val resultBitmap = if (ScanUtils.isScanPointsValid(pointFMap)) {
                    // Each corner is mapped back to full-bitmap pixels; a missing index becomes
                    // (0, 0).
                    val tl = getPoint(pointFMap, scale, 0)
                    val tr = getPoint(pointFMap, scale, 1)
                    val bl = getPoint(pointFMap, scale, 2)
                    val br = getPoint(pointFMap, scale, 3)
                    baseBitmap.enhanceDocument(tl, tr, bl, br)
                } else {
                    baseBitmap
                }

                val blackAndWhiteResult = if (blackAndWhiteEnabled) {
                    resultBitmap.toBlackAndWhite()
                } else {
                    resultBitmap
                }

                val byteArray = ImageConverter.getByteArrayFromBitmap(blackAndWhiteResult)
                // The base bitmap is recycled only after its bytes are taken, since when no valid
                // polygon exists the result is the base bitmap itself.
                baseBitmap.recycle()
                val encryptedBytes = encrypter.encryptBytes(byteArray, context)

                fileAccessor.saveInternalFile(null, null, encryptedBytes, true)
            }

            // Try to get an instance of PhotoCropContainer - First try from the fragment's activity
            // then try from the parent fragment
            val photoCropContainer: PhotoCropContainer? =
                if (requireActivity() is PhotoCropContainer) {
                    requireActivity() as PhotoCropContainer
                } else {
                    if (parentFragment is PhotoCropContainer) parentFragment as PhotoCropContainer else null
                }
            photoCropContainer?.onImageSaved(file.path)
        }
    }

    /**
     * Scale is the ratio of the base bitmap to the thumbnail bitmap
     */
    private fun createScaleFactor(baseWidth: Int, baseHeight: Int): Double {
        // Uses the longer side of the full image: with 3000 by 2000 and a 600 px wide thumbnail,
        // the scale is 3000 / 600 = 5.
        return if (baseWidth > baseHeight) {
            baseWidth.toDouble() / thumbnailWidth
        } else
            baseHeight.toDouble() / thumbnailHeight
    }

    /**
     * Missing corners yield the origin rather than failing, so the warp still gets four points.
     */
    internal fun getPoint(pointFMap: Map<Int, PointF>, scale: Double, index: Int): Point {
        return if (pointFMap.containsKey(index)) {
            createScaledPoint(pointFMap.getValue(index), scale)
        } else {
            Point(0.0, 0.0)
        }
    }

    /**
     * Inverse of toScaledPointF, from view pixels back to full-bitmap pixels.
     */
    private fun createScaledPoint(pointF: PointF, scale: Double): Point {
        val x = pointF.x.toDouble()
        val y = pointF.y.toDouble()

        // The frame lies over the view, where the thumbnail is centred: the centring offset is taken
        // off before scaling up to the base bitmap.
        val xOffset = (cropImageView.measuredWidth - thumbnailWidth) / 2
        val yOffset = (cropImageView.measuredHeight - thumbnailHeight) / 2

        // With a 50 px offset and scale 5, view x = 250 gives (250 - 50) * 5 = 1000.
        return Point((x - xOffset) * scale, (y - yOffset) * scale)
    }

    /**
     * Warps the quadrilateral tl, tr, bl, br in this bitmap onto an upright rectangle. For tl
     * (100, 100), tr (900, 120), bl (80, 700) and br (920, 720), the edge widths 800 and 840 and
     * heights 600 and 600 give an 840 by 600 result.
     */
    internal fun Bitmap.enhanceDocument(tl: Point, tr: Point, bl: Point, br: Point): Bitmap {
        val width1 = (tr.x - tl.x).toInt()
        val width2 = (br.x - bl.x).toInt()
        val height1 = (bl.y - tl.y).toInt()
        val height2 = (br.y - tr.y).toInt()

        val maxWidth = if (width1 > width2) width1 else width2
        val maxHeight = if (height1 > height2) height1 else height2

        // Corners that are reversed or collapsed give widths of zero or less; clamping to 1 keeps
        // the Mat and the Bitmap sizes valid.
        val width = if (maxWidth > 0) maxWidth else 1
        val height = if (maxHeight > 0) maxHeight else 1

        val originalMat = Mat(this.height, this.width, CvType.CV_8UC1)

        try {
            // A failed conversion is only logged, and the warp below then works on the Mat as it
            // stands.
            Utils.bitmapToMat(this, originalMat)
        } catch (e: Exception) {
            LogUtil.error("PhotoCropFragment", e)
        }

        val outputMat = Mat(height, width, CvType.CV_8UC1)

        val originalPoints = ArrayList<Point>()
        originalPoints.add(tl)
        originalPoints.add(tr)
        originalPoints.add(bl)
        originalPoints.add(br)

        // The source corners must be in the same order as the target corners below, or the image
        // comes out mirrored or twisted.
        val orderedPoints: Mat = Converters.vector_Point_to_Mat(originalPoints, CvType.CV_32F)

        val outPoints = ArrayList<Point>()
        outPoints.add(Point(0.0, 0.0))
        outPoints.add(Point(width.toDouble(), 0.0))
        outPoints.add(Point(0.0, height.toDouble()))
        outPoints.add(Point(width.toDouble(), height.toDouble()))

        val outMat: Mat = Converters.vector_Point_to_Mat(outPoints, CvType.CV_32F)

        try {
            // A failed transform or warp is logged and skipped, and the output Mat is converted to
            // a bitmap anyway.
            val perspectiveTransform: Mat = Imgproc.getPerspectiveTransform(orderedPoints, outMat)
            Imgproc.warpPerspective(
                    originalMat,
                    outputMat,
                    perspectiveTransform,
                    Size(width.toDouble(), height.toDouble())
            )
            perspectiveTransform.release()
        } catch (e: Exception) {
            LogUtil.error("PhotoCropFragment", e)
        }


        val enhancedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        LogUtil.debug(tag, "Output mat to bitmap")
        Utils.matToBitmap(outputMat, enhancedBitmap)

        // The Mats hold native memory that is not freed with the Java objects, so each one is
        // released explicitly.
        originalMat.release()
        outputMat.release()
        orderedPoints.release()
        outMat.release()

        return enhancedBitmap
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen under a fixed name each time it becomes visible again.
        analyticsTracker.trackScreen("UPLOAD_USE_PHOTO", javaClass.simpleName)
    }

    companion object {
        /**
         * Private keys shared by newInstance and the readers above; the bounding box uses its own
         * literal key, which findPoints reads.
         */
        private const val KEY_URI = "path"
        private const val KEY_AUTO_DETECTED = "autoDetected"
        private const val KEY_BLACK_WHITE_ENABLED = "blackAndWhiteEnabled"
        private const val KEY_BLACK_WHITE_MESSAGE = "blackAndWhiteMessage"
        private const val KEY_DOCUMENT_TYPE = "documentType"

        /**
         * Runs when the class is initialized, so the OpenCV libraries are loaded before any
         * instance creates a Mat.
         */
        init {
            DocumentScannerFragment.loadOpenCVLibs()
        }

        fun newInstance(
            path: Uri,
            autoDetected: Boolean,
            blackWhiteEnabled: Boolean,
            blackWhiteMessage: String?,
            documentType: String?,
            boundingBox: RectF?
        ): PhotoCropFragment {
            return PhotoCropFragment().apply {
                arguments = bundleOf(
                    KEY_URI to path,
                    KEY_AUTO_DETECTED to autoDetected,
                    KEY_BLACK_WHITE_ENABLED to blackWhiteEnabled,
                    KEY_DOCUMENT_TYPE to documentType,
                    KEY_BLACK_WHITE_MESSAGE to (blackWhiteMessage ?: ""),
                    "boundingBox" to boundingBox
                )
            }
        }
    }
}
