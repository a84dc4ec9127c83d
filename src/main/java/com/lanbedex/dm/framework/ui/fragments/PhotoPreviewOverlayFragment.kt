/*
 * Shows the full-size photo of one image-relatable record in an overlay, with an offline notice
 * and an optional retake action in the toolbar. The arguments carry only the record's ID and type,
 * and the record itself is loaded lazily from ImageRelatableDao. On each resume, onResume rebuilds
 * the toolbar, starts the image load through imageUtil, sets the offline message and title, and
 * makes a tap on the image share the full photo file. Between onStart and onStop a receiver
 * handles "savePhoto" broadcasts. For request IDs 1 or 2 it decodes the newly saved image on an IO
 * thread and then posts the view changes to the main looper.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.FileValidator
import com.lanbedex.dm.core.ui.ClickChecker
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.MediaFile
import com.lanbedex.dm.framework.db.relatables.ImageRelatable
import com.lanbedex.dm.framework.db.relatables.ImageRelatableDao
import com.lanbedex.dm.framework.listeners.GetPhotoListener
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.MimeUtil
import com.lanbedex.dm.framework.utils.StringUtil
import javax.inject.Inject

class PhotoPreviewOverlayFragment : OverlayFragment() {

    companion object {
        private const val KEY_IMAGE_RELATABLE_ID = "relatableID"
        private const val KEY_IMAGE_RELATABLE_TYPE = "relatableType"
        private const val KEY_TAKE_PHOTO_DISABLED = "takePhotoDisabled"

        /**
         * Only the internal ID, the type enum and the flag go into the bundle, so the record is
         * fetched again from the DAO instead of being serialized.
         */
        fun newInstance(
            imageRelatable: ImageRelatable,
            takePhotoDisabled: Boolean
        ): PhotoPreviewOverlayFragment {
            return PhotoPreviewOverlayFragment().apply {
                arguments = bundleOf(
                    KEY_IMAGE_RELATABLE_ID to imageRelatable.getInternalID(),
                    KEY_IMAGE_RELATABLE_TYPE to imageRelatable.getImageRelatableType(),
                    KEY_TAKE_PHOTO_DISABLED to takePhotoDisabled
                )
            }
        }
    }

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var imageUtil: BaseImageUtil

    init {
        // Injection runs during construction, so fileCacheUtil and imageUtil are set before any
        // lifecycle callback reads them.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    /**
     * The property is lazy so that arguments are read only after newInstance has set them. The DAO
     * lookup happens once, on first access, and the result is reused for sharing, retaking and
     * loading.
     */
    private val imageRelatable: ImageRelatable by lazy {
        val relatableID = requireArguments().getLong(KEY_IMAGE_RELATABLE_ID)
        // On API 33 and above the typed getSerializable is used. Older versions cast the value,
        // which gives null when the stored value is missing or of another type, and that null goes
        // to the DAO unchanged.
        val relatableType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getSerializable(
                    KEY_IMAGE_RELATABLE_TYPE,
                    ImageRelatable.RELATABLE_TYPE::class.java
                )
            } else {
                requireArguments().getSerializable(KEY_IMAGE_RELATABLE_TYPE) as? ImageRelatable.RELATABLE_TYPE
            }
        ImageRelatableDao.getInstance().getImageRelatable(relatableID, relatableType)
    }

    private fun getOfflineText(): String {
        return imageRelatable.getOfflineText(requireContext())
    }

    private fun getImageType(): String {
        return imageRelatable.getImageType(requireContext())
    }

    /**
     * onResume uses this to keep the offline message hidden when an image is still available
     * locally.
     */
    private fun isImageCached(): Boolean {
        return imageUtil.hasCachedImage(requireContext(), imageRelatable)
    }

    /**
     * Each tap on the preview must pass canClickCheck before the share action runs.
     */
    private val clickChecker = ClickChecker()

    private val photoSaveReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val requestID = intent.getIntExtra("requestID", -1)
            // Broadcasts with any other request ID, or with no ID (which reads as -1), are
            // ignored.
            if (requestID == 1 || requestID == 2) {
                val imagePreview: ImageView? =
                    requireView().findViewById(R.id.dialog_case_photo_preview)
                val progressBar: ProgressBar =
                    requireView().findViewById(R.id.dialog_case_photo_progress)
                // The progress bar is shown and the preview hidden before the background work
                // starts, so the old image is not visible while the new one decodes.
                progressBar.visibility = View.VISIBLE
                imagePreview?.visibility = View.GONE
                // Path validation and bitmap decoding run off the main thread. Views are only
                // touched inside blocks posted to the main looper.
                DMExecutors.ioThread {
                    val saveImage = intent.getBooleanExtra("saveImage", false)
                    if (saveImage) {
                        // Load the saved image
                        val imageUri = intent.getStringExtra("imageUri")
                        if (imageUri != null) {
                            // If the URI does not resolve to an internal file, bitmap is null. The
                            // preview is then cleared with setImageBitmap(null) but still made
                            // visible.
                            val file = FileValidator.validateInternalFilePath(imageUri, requireContext())
                            val bitmap = file?.let {
                                BaseImageUtil.getBitmapFromURI(Uri.fromFile(it))
                            }
                            Handler(Looper.getMainLooper()).post {
                                imagePreview?.setImageBitmap(bitmap)
                                imagePreview?.visibility = View.VISIBLE
                                val offlineView: TextView? =
                                    view?.findViewById(R.id.dialog_case_photo_offline_message)
                                offlineView?.visibility = View.GONE
                                progressBar.visibility = View.GONE
                            }
                        } else {
                            // Hide the progress bar on the main thread
                            Handler(Looper.getMainLooper()).post {
                                progressBar.visibility = View.GONE
                            }
                        }
                    } else {
                        // When saveImage is false, the image that was shown before is restored.
                        Handler(Looper.getMainLooper()).post {
                            progressBar.visibility = View.GONE
                            imagePreview?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun loadUI(container: ViewGroup, root: View) {
        // The layout is attached straight into the container supplied by OverlayFragment.
        layoutInflater.inflate(R.layout.activity_photo_preview, container, true)
    }

    /**
     * This runs on every resume, so the image is reloaded and the toolbar and offline state are
     * rebuilt each time the overlay returns.
     */
    override fun onResume() {
        super.onResume()
        setupToolbar()
        val view = requireView()

        val imagePreview: ImageView = view.findViewById(R.id.dialog_case_photo_preview)
        imagePreview.setOnClickListener { clickView ->
            if (clickChecker.canClickCheck()) {
                val fileName = imageRelatable.getFullPhotoFileName()
                // Sharing happens only when the record has a non-empty full photo file name. The
                // file extension comes from the IMAGE attachment type, and the dialog heading
                // becomes the share title.
                if (!StringUtil.isNullOrEmpty(fileName)) {
                    val extension = MimeUtil.getExtension(MediaFile.AttachmentType.IMAGE)
                    val imageTitle = imageRelatable.getDialogHeading(requireContext())
                    fileCacheUtil.shareInternalFile(
                        requireActivity(),
                        fileName,
                        extension,
                        imageTitle
                    )
                }
            }
        }

        val progressBar: ProgressBar = view.findViewById(R.id.dialog_case_photo_progress)

        setImagePreview(imagePreview, progressBar)
        val offlineView: TextView = view.findViewById(R.id.dialog_case_photo_offline_message)
        // The offline message is reset on each resume. It is shown only when the device is offline
        // and no cached copy exists.
        offlineView.visibility = View.GONE

        if (!ConnectionUtil.getInstance().isOnline() && !isImageCached()) {
            offlineView.visibility = View.VISIBLE
            offlineView.text = getOfflineText()
        }

        setCloseIcon()
        setTitle(getImageType())
    }

    private fun setupToolbar() {
        // The menu is cleared first because setupToolbar runs on every resume; otherwise each
        // resume would inflate another retake item.
        toolbar.menu?.clear()
        val takePhotoDisabled = requireArguments().getBoolean(KEY_TAKE_PHOTO_DISABLED, false)
        if (!takePhotoDisabled) {
            toolbar.inflateMenu(R.menu.photo_preview)
            toolbar.setOnMenuItemClickListener {
                when(it.itemId) {
                    R.id.photo_retake -> {
                        takePhoto()
                        return@setOnMenuItemClickListener true
                    }
                    else -> false;
                }
            }
        }
    }

    private fun takePhoto() {
        // The listener is built with the record's camera request code and triggered directly with
        // a null view, the same as a click on a retake button.
        GetPhotoListener(
            requireActivity(),
            imageRelatable,
            imageRelatable.getCameraRequestCode(),
            false
        )
            .onClick(null)
    }

    private fun setImagePreview(preview: ImageView, progressBar: ProgressBar) {
        imageUtil.getFullImage(requireContext(), imageRelatable, preview, progressBar)
    }

    override fun onStop() {
        // Unregistering here pairs with the registration in onStart, so save broadcasts are
        // handled only while the fragment is started.
        runLocalBroadcastManagerOperations {
            unregisterReceiver(photoSaveReceiver)
        }
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        runLocalBroadcastManagerOperations {
            registerReceiver(photoSaveReceiver, IntentFilter("savePhoto"))
        }
    }
}
