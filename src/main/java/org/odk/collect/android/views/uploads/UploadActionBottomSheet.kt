/*
 * Shows a bottom sheet offering up to three upload sources: gallery image, file and camera. The
 * caller picks which ones by passing string keys to newInstance. The keys travel in the fragment
 * arguments and become labelled UploadOption rows with icons. A choice, or null on cancel, is
 * posted to one SingleLiveEvent kept in the companion object.
 */
package org.odk.collect.android.views.uploads

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.ui.bottomsheet.BottomSheetChoiceDialogFragment
import org.odk.collect.android.R

class UploadActionBottomSheet : BottomSheetChoiceDialogFragment<UploadOption>() {

    /**
     * Lazy, so the arguments are read only after newInstance has set them. A missing key gives an
     * empty array, and so an empty list.
     */
    private val uploadOptions: Array<String> by lazy {
        requireArguments().getStringArray(KEY_UPLOAD_OPTIONS) ?: arrayOf()
    }

    /**
     * Rows keep the order of the keys, and unknown keys are skipped. For example, [camera, video,
     * image] yields a camera row and then an image row.
     */
    override fun listItems(): List<UploadOption> = buildList {
        uploadOptions.forEach {
            when (it) {
                UPLOAD_OPTION_IMAGE -> add(
                    createUploadOption(
                        UPLOAD_OPTION_IMAGE,
                        R.string.upload_bottomsheet_image,
                        R.drawable.ic_photo_gallery
                    )
                )
                UPLOAD_OPTION_FILE -> add(
                    createUploadOption(
                        UPLOAD_OPTION_FILE,
                        R.string.upload_bottomsheet_file,
                        R.drawable.ic_upload_file
                    )
                )
                UPLOAD_OPTION_CAMERA -> add(
                    createUploadOption(
                        UPLOAD_OPTION_CAMERA,
                        R.string.upload_bottomsheet_camera,
                        R.drawable.ic_take_photo
                    )
                )
            }
        }
    }

    private fun createUploadOption(key: String, labelResID: Int, iconResID: Int): UploadOption {
        return UploadOption(
            key,
            getString(labelResID),
            loadDrawableIcon(iconResID)
        )
    }

    private fun loadDrawableIcon(resID: Int): Drawable {
        // Falls back to an empty ColorDrawable because UploadOption needs a non-null icon.
        return ContextCompat.getDrawable(requireContext(), resID) ?: ColorDrawable()
    }

    override fun listTitle(): String = ""

    override fun onItemSelected(item: UploadOption) {
        _uploadActionSelectedEvent.postValue(item)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Posting null lets observers tell a dismissal apart from a choice.
        _uploadActionSelectedEvent.postValue(null)
        super.onCancel(dialog)
    }

    companion object {
        private const val KEY_UPLOAD_OPTIONS = "uploadOptions"

        const val UPLOAD_OPTION_IMAGE = "image"
        const val UPLOAD_OPTION_FILE = "file"
        const val UPLOAD_OPTION_CAMERA = "camera"

        /**
         * Lives in the companion object, so every instance of the sheet posts to this one event.
         */
        private val _uploadActionSelectedEvent = SingleLiveEvent<UploadOption?>()
        val uploadActionSelectedEvent: LiveData<UploadOption?> = _uploadActionSelectedEvent

        fun newInstance(uploadOptions: Array<String>): UploadActionBottomSheet {
            return UploadActionBottomSheet().apply {
                arguments = bundleOf(
                    KEY_UPLOAD_OPTIONS to uploadOptions,
                )
            }
        }
    }
}
