/*
 * Shows the image answer for one form question and lets the user replace it from the camera or a
 * picker, or clear it. The answer lives in binaryName as a file name relative to the instance
 * folder, or as space-separated names when the appearance contains multiple-images. addImages
 * builds one ImageView per name at construction. Before launching, the capture and pick flows
 * record this prompt's index in the form controller's indexWaitingForData; the host then checks
 * isWaitingForBinaryData and hands the result to setBinaryData, which deletes the old media and
 * clears the wait. A missing camera or storage permission detours through PermissionActivity,
 * whose result re-enters showCamera through onPermissionsResult.
 */
package org.odk.collect.android.widgets

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.lanbedex.dm.core.data.FileProviderUtil
import com.lanbedex.dm.core.data.FileValidator
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.menus.PhotoSelectPopupMenu
import com.lanbedex.dm.drawing.data.CanvasDimensions

import java.io.File

import org.javarosa.core.model.data.IAnswerData
import org.javarosa.core.model.data.StringData
import org.javarosa.form.api.FormEntryPrompt
import org.odk.collect.android.R
import org.odk.collect.android.activities.PermissionActivity
import org.odk.collect.android.application.Collect
import org.odk.collect.android.utilities.CameraContainer
import org.odk.collect.android.utilities.FileUtils
import org.odk.collect.android.utilities.MediaUtils

/**
 * Widget that lets the user capture or pick one or more images and
 * displays them.
 */
class ImageWidget(context: Context, prompt: FormEntryPrompt) :
    QuestionWidget(context, prompt), IBinaryWidget, PermissionActivity.PermissionRequired {
    /**
     * Current answer: null when unanswered, otherwise one file name or, for multiple-images, names
     * joined by single spaces, all relative to instanceFolder.
     */
    private var binaryName: String? = null
    private val imageViews: MutableList<ImageView> = ArrayList()
    /**
     * Directory holding the instance file, read once at construction, so a form controller with an
     * instance path must exist when the widget is built.
     */
    private val instanceFolder: String =
        Collect.getInstance().formController
            .instancePath
            .parent
    /**
     * Shown above the images when a stored file exists but cannot be decoded into a bitmap; hidden
     * again by a new capture or by clearing.
     */
    private val errorTextView: TextView = TextView(context)

    init {
        orientation = LinearLayout.VERTICAL
        errorTextView.id = newUniqueId()
        errorTextView.setText(R.string.invalid_image)

        // Must be read before the button and images are set up, since both the clear option and
        // addImages depend on it.
        binaryName = prompt.answerText

        // Read-only prompts get no chooser button, so they can only view existing images.
        if (!prompt.isReadOnly) {
            val mediaChooseButton = findViewById<ImageView>(R.id.form_question_label_icon)
            mediaChooseButton.setImageResource(R.drawable.ic_photo_select)
            mediaChooseButton.visibility = VISIBLE
            mediaChooseButton.setOnClickListener {
                // The clear action is passed only when an answer exists at click time; otherwise
                // null is given in its place.
                PhotoSelectPopupMenu.launch( mediaChooseButton,  {showCamera()}, { showFilePicker()},
                    if (TextValidator.isNullOrEmpty(binaryName)) null else ({ clearAnswer() })
                )
            }
        }

        // Added before the images, so the error text appears above them.
        addView(errorTextView)
        errorTextView.visibility = GONE

        addImages()
    }

    /**
     * Based upon the form question attributes, as well as the type of answer
     * expected, add one or more images that are stored at
     * [.instanceFolder] + File.separator + [.binaryName]. The
     * image views will respond to being clicked and make appropriate calls to
     * launch intents. They will also be scaled to occupy the maximum possible
     * area of this container.
     */
    private fun addImages() {
        val context = context
        val vp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        if (binaryName != null) {
            if (isMultipleImages) {
                // Splitting on single spaces and dropping only trailing empties turns "a.jpg b.jpg
                // " into a.jpg and b.jpg, giving one view each.
                for (name in binaryName!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()) {
                    LogUtil.info(
                        "MULTI_IMAGE",
                        "Processing image: $name"
                    )
                    val imageFile =
                        FileValidator.validateInternalFilePath(instanceFolder + File.separator + name, context)
                    val imageView = addImageView(imageFile, vp)
                    imageViews.add(imageView)
                    // Every image view gets the same transition name string.
                    ViewCompat.setTransitionName(
                        imageView,
                        context.getString(R.string.view_image_transition_name)
                    )
                }
            } else {
                val imageFile = FileValidator.validateInternalFilePath(instanceFolder + File.separator + binaryName, context)
                val imageView = addImageView(imageFile, vp)
                imageViews.add(imageView)
                ViewCompat.setTransitionName(
                    imageView,
                    context.getString(R.string.view_image_transition_name)
                )
            }
        }
    }

    /**
     * Create the image view to display the Bitmap with the given layout params.
     * If possible, add an onClickListener to open the Bitmap in an external view.
     */
    private fun addImageView(imageFile: File?, vp: ViewGroup.LayoutParams): ImageView {
        val context = context
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.id = newUniqueId()

        // A decoding failure does not stop the view from being added; it only reveals
        // errorTextView, which this method never hides.
        if (imageFile != null && imageFile.exists()) {
            val b = FileUtils.getBitmapScaledToDisplay(context, imageFile)
            if (b == null) {
                errorTextView.visibility = VISIBLE
            }
            LogUtil.info(
                "DM-MULTI_IMAGE",
                "Displaying image: " + imageFile.name
            )
            imageView.setImageBitmap(b)
        } else {
            LogUtil.info(
                "DM-MULTI_IMAGE",
                "Failed to display image: " + imageFile?.name
            )
            imageView.setImageBitmap(null)
        }

        imageView.setPadding(10, 10, 10, 10)
        imageView.adjustViewBounds = true

        // The listener is attached even for missing files; launchImageViewer re-checks existence
        // at click time and does nothing otherwise.
        imageView.setOnClickListener { v -> launchImageViewer(imageFile, v as ImageView) }
        imageView.layoutParams = vp

        addView(imageView)

        return imageView
    }

    private fun launchImageViewer(imageFile: File?, imageView: ImageView) {
        if (imageFile != null && imageFile.exists()) {
            // No default image URI or canvas dimensions are passed, so the viewer gets only the
            // file and the source view.
            Collect.getInstance().viewImageActivityDelagate.launchViewImageActivity(
                context,
                imageFile,
                imageView,
                null, null
            )
        }
    }

    private fun showFilePicker() {
        val formController = Collect.getInstance().formController
        // Marks this question as the one awaiting data before the picker opens, so the returned
        // file is routed here through isWaitingForBinaryData.
        formController.indexWaitingForData = prompt.index
        formController.formMediaLauncher?.pickPhoto()
    }

    /**
     * True when any space-separated token of the appearance equals multiple-images, ignoring case;
     * a null appearance is treated as empty.
     */
    private val isMultipleImages: Boolean
        get() = (prompt.appearanceHint ?: "").split(" ".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
            .any { it.equals("multiple-images", ignoreCase = true) }

    private val cameraPackage: String?
        get() {
            for (s in (prompt.appearanceHint ?: "").split(" ".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()) {
                // Returns the third hyphen-separated piece, so camera-package-org.example.cam
                // yields org.example.cam; a package name containing a hyphen is cut at that
                // hyphen.
                if (s.startsWith("camera-package-")) {
                    return s.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()[2]
                }
            }
            return null
        }

    private fun showCamera() {
        val context = context

        val cameraPermissionGranted = ContextCompat.checkSelfPermission(
            context, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        // From TIRAMISU on, write-storage permission is not checked and counts as granted.
        val writeExternalPermissionGranted =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

        if (cameraPermissionGranted && writeExternalPermissionGranted) {
            // Set before launching so the capture result is matched to this prompt.
            Collect.getInstance().formController.indexWaitingForData = prompt.index
            errorTextView.visibility = GONE

            val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val cameraPackage = this.cameraPackage
            // A blank package token leaves the intent open to any camera app.
            if (cameraPackage != null && cameraPackage.trim { it <= ' ' }.isNotEmpty()) {
                i.setPackage(cameraPackage)
            }

            // The camera writes to the launcher's camera file path, which reaches the camera app
            // as a content URI through EXTRA_OUTPUT.
            val mediaPath = Collect.getInstance().formController.formMediaLauncher.cameraFilePath()
            val mediaFile = FileValidator.validateInternalFilePath(mediaPath, context)

            var requestCode = CAMERA_REQUEST_CODE

            // For multiple images the camera gets the target directory as a path extra and runs as
            // a separate task and document, and request code 21 is used instead of
            // CAMERA_REQUEST_CODE.
            if (isMultipleImages) {
                mediaFile?.parentFile?.let { i.putExtra("path", it.absolutePath) }
                i.flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                requestCode = 21
            }

            i.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProviderUtil.provideFile(mediaFile, context)
            )

            try {
                // Hosts implementing CameraContainer are notified before the camera starts; the
                // cast below requires the context to be an Activity.
                if (context is CameraContainer) {
                    context.onPreCameraCapture()
                }
                (context as Activity).startActivityForResult(i, requestCode)
                // After the launch, onDestroy clears the image views and their drawables.
                onDestroy()
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getString(R.string.activity_not_found, "image capture"),
                    Toast.LENGTH_SHORT
                )
                    .show()
                // Clearing the wait on failure leaves no widget flagged as expecting a result that
                // will not arrive.
                Collect.getInstance().formController.indexWaitingForData = null
            }
        } else {
            // Both permissions are requested even from TIRAMISU on, where only the camera
            // permission is checked.
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            Collect.getInstance().formController.indexWaitingForData = prompt.index
            // CAMERA_REQUEST_CODE travels inside the intent and comes back to onPermissionsResult,
            // while 20 is the activity request code.
            val i =
                PermissionActivity.newIntent(context, permissions, CAMERA_REQUEST_CODE)
            (context as Activity).startActivityForResult(i, 20)
        }
    }

    private fun deleteMedia() {
        // binaryName is cleared before deleting, so the answer is gone even when some files fail
        // validation.
        val rowId = binaryName
        binaryName = null

        if (isMultipleImages) {
            // Uses the same space splitting as addImages, so each displayed name is deleted.
            for (name in rowId!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()) {
                deleteFile(name)
            }
        } else {
            deleteFile(rowId)
        }
    }

    private fun deleteFile(name: String?) {
        val imageFilename = instanceFolder + File.separator + name
        // Paths that fail internal validation are skipped without deleting anything.
        if (FileValidator.validateInternalFilePath(imageFilename, context) == null) {
            return
        }
        // Deletion goes through the media content provider, and the number of removed rows is
        // logged.
        val count = MediaUtils.deleteImageFileFromMediaProvider(imageFilename, context)

        LogUtil.info("Deleted $count rows from media content provider")
    }

    /**
     * Resets the answer and delete all resources associated with it.
     */
    private fun clearAnswer() {
        // remove the file
        deleteMedia()

        // Views stay in the layout with blank bitmaps rather than being removed.
        for (imageView in imageViews) {
            imageView.setImageBitmap(null)
        }

        errorTextView.visibility = GONE
    }

    override fun getAnswer(): IAnswerData? {
        // The raw binaryName string is the answer, space-separated names included.
        return if (binaryName != null) StringData(binaryName!!) else null
    }

    override fun setBinaryData(newImageObj: Any) {
        // you are replacing an answer. delete the previous image using the
        // content provider.
        if (binaryName != null) {
            // The old file or files are deleted before the new answer is stored, so a single File
            // replaces an entire multiple-images list.
            deleteMedia()
        }

        if (newImageObj is File) {
            val newImage = newImageObj
            if (newImage.exists()) {
                // Only the file name is stored, so the new image is expected inside
                // instanceFolder.
                binaryName = newImage.name
                LogUtil.info("Setting current answer to " + newImage.name)
            } else {
                // A missing file leaves binaryName null if an old answer was deleted above, so the
                // question becomes unanswered.
                LogUtil.error("NO IMAGE EXISTS at: " + newImage.absolutePath)
            }
        } else if (newImageObj is String) {
            // A string is stored unchanged and may already hold several space-separated names.
            binaryName = newImageObj
        }
        // The wait is cleared in every case, whatever type was passed.
        Collect.getInstance().formController.indexWaitingForData = null
    }

    override fun setFocus(context: Context) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focusing this widget only hides the soft keyboard.
        inputManager.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun isWaitingForBinaryData(): Boolean {
        // Binary-data and permission waits share the indexWaitingForData field, so this check and
        // isWaitingForPermission always agree.
        return prompt.index == Collect.getInstance().formController.indexWaitingForData
    }

    override fun cancelWaitingForBinaryData() {
        Collect.getInstance().formController.indexWaitingForData = null
    }

    override fun onPermissionsResult(requestCode: Int, results: HashMap<String?, Boolean?>) {
        val context = context

        // Cleared first; a successful retry through showCamera sets it again.
        Collect.getInstance().formController.indexWaitingForData = null
        // The results map is not read; the current permission state is queried again instead.
        if (requestCode == CAMERA_REQUEST_CODE) {
            val cameraPermissionGranted = ContextCompat.checkSelfPermission(
                context, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED

            val writeExternalStoragePermissionGranted =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    true
                }

            if (cameraPermissionGranted && writeExternalStoragePermissionGranted) {
                // Retries the whole capture flow, which now takes the granted branch.
                showCamera()
            } else {
                Toast.makeText(context, R.string.error_photo_permissions, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun cancelWaitingForPermission() {
        Collect.getInstance().formController.indexWaitingForData = null
    }

    override fun isWaitingForPermission(): Boolean {
        return prompt.index == Collect.getInstance().formController.indexWaitingForData
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the drawables and empties the list, so a later clearAnswer touches no views.
        for (imageView in imageViews) {
            imageView.setImageDrawable(null)
        }
        imageViews.clear()
    }

    /**
     * Launches the image viewer activity for an image.
     */
    interface ViewImageActivityDelegate {
        /**
         * Reached through the application object; launchImageViewer passes null for both optional
         * arguments.
         */
        fun launchViewImageActivity(
            context: Context, file: File, imageView: ImageView,
            defaultImageUri: Uri?, canvasDimensions: CanvasDimensions?
        )
    }

    companion object {
        /**
         * Serves both as the single-image capture request code and as the code carried through
         * PermissionActivity.
         */
        private const val CAMERA_REQUEST_CODE = 1
    }
}
