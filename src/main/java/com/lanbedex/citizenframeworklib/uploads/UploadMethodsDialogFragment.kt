/*
 * Offers a bottom sheet of upload methods (take a photo, select a photo, select a file) for the
 * document type stored in the fragment's arguments. newInstance packs the document type and two
 * hide flags into the arguments bundle. listItems reads them lazily and adds each method only when
 * the document type allows it and the matching hide flag is false. Selecting an entry runs that
 * action's executeIntent against the host activity, and the sheet title comes from
 * CitizenSharedPreferences.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.UploadDocumentType
import com.lanbedex.dm.core.ui.bottomsheet.BottomSheetChoiceDialogFragment

/**
 * Bottom sheet dialog fragment for showing the uploading methods for documents
 */
class UploadMethodsDialogFragment :
    BottomSheetChoiceDialogFragment<UploadMethodAction>() {

    /**
     * Lazy, so the bundle is read on first use rather than at construction, when no arguments are
     * attached yet; requireArguments throws if none were set, and both newInstance overloads
     * always set them.
     */
    private val args: Bundle by lazy {
        requireArguments()
    }

    /**
     * Null when the fragment was created with a null document type, which bundleOf stores as a
     * null value; listItems then returns an empty list.
     */
    private val documentType: UploadDocumentType? by lazy {
        BundleCompat.getParcelable(
            args,
            ARG_DOCUMENT_TYPE,
            UploadDocumentType::class.java
        )
    }

    override fun listItems(): List<UploadMethodAction> {
        // Bundle.getBoolean returns false for a missing key, so with no flags stored nothing is
        // force-hidden.
        val forceHideImages = args.getBoolean(ARG_FORCE_HIDE_IMAGES)
        val forceHideFiles = args.getBoolean(ARG_FORCE_HIDE_FILES)
        val items: MutableList<UploadMethodAction> = mutableListOf()

        // The order of the three blocks fixes the display order: camera, then gallery, then file.
        // For example, a type that allows taking a photo and selecting a file, with
        // forceHideImages true, yields only the file entry.
        documentType?.let {
            if (it.canTakePhoto() && !forceHideImages) {
                items.add(
                    UploadMethodAction(
                        requireContext().getString(R.string.take_a_photo),
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_photo_camera_outline
                        ),
                        "TAKE_A_PHOTO"
                    ),
                )
            }
        }

        documentType?.let {
            if (it.canSelectPhoto() && !forceHideImages) {
                items.add(
                    UploadMethodAction(
                        requireActivity().getString(R.string.select_a_photo),
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_image
                        ),
                        "SELECT_A_PHOTO"
                    ),
                )
            }
        }

        documentType?.let {
            if (it.canSelectFile() && !forceHideFiles) {
                items.add(
                    UploadMethodAction(
                        requireActivity().getString(R.string.select_a_file),
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.ic_upload_file
                        ),
                        "SELECT_A_FILE"
                    ),
                )
            }
        }

        // Empty when documentType is null or every method is disallowed or hidden.
        return items
    }

    override fun listTitle(): String? {
        return CitizenSharedPreferences(
            activity
        ).uploadMenutitle
    }

    /**
     * Executes the intent of the selected [UploadMethodAction]
     *
     * @param item The selected [UploadMethodAction]
     */
    override fun onItemSelected(item: UploadMethodAction) {
        // The action receives the activity, not this fragment, to run its intent.
        item.executeIntent(
            requireActivity()
        )
    }

    companion object {
        private const val ARG_DOCUMENT_TYPE = "documentType"
        private const val ARG_FORCE_HIDE_IMAGES = "forceHideImages"
        private const val ARG_FORCE_HIDE_FILES = "forceHideFiles"

        const val UPLOAD_METHOD = "uploadMethod"
        const val BROADCAST_UPLOAD_METHOD_SELECTED = "uploadMethodSelected"

        /**
         * Same as calling the three-argument overload with both flags false, so every method the
         * type permits is shown.
         */
        fun newInstance(
            documentTypeData: UploadDocumentType?,
        ): UploadMethodsDialogFragment = newInstance(documentTypeData, false, false)

        /**
         * @param forceHideImages Can be used to force hide the "Take a photo" and "Select a photo" methods
         * @param forceHideFiles Can be used to force hide the "Select a file" method
         */
        fun newInstance(
            documentTypeData: UploadDocumentType?,
            forceHideImages: Boolean,
            forceHideFiles: Boolean,
        ): UploadMethodsDialogFragment = UploadMethodsDialogFragment().apply {
            // These keys must match the ones read in args, documentType and listItems, or the
            // values fall back to null or false.
            arguments = bundleOf(
                ARG_DOCUMENT_TYPE to documentTypeData,
                ARG_FORCE_HIDE_IMAGES to forceHideImages,
                ARG_FORCE_HIDE_FILES to forceHideFiles,
            )
        }
    }
}
