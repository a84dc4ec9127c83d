/*
 * Presents a bottom sheet of profile-photo choices: take a photo, pick one from the gallery and,
 * when a non-empty profile image file is cached, remove it. newInstance stores the three callbacks
 * in fields. onViewCreated builds the action list from those callbacks and gives it to a
 * ProfilePhotoOptionsAdapter. Tapping a row runs its callback, if there is one, and then dismisses
 * the sheet. onStart opens the sheet fully expanded.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ProfilePhotoOptionsBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Set only through newInstance; while null, the matching row just dismisses the sheet when
     * tapped.
     */
    private var takePhoto: (() -> Unit)? = null
    private var openGallery: (() -> Unit)? = null
    private var deletePhoto: (() -> Unit)? = null
    /**
     * Filled by setupActions in display order: camera, then gallery, then delete if it applies.
     */
    private val actions = mutableListOf<ProfilePhotoOptionAction>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_dialog_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupRecyclerView submits the actions list, so the list must be filled
        // first.
        setupActions()
        setupRecyclerView(view)
    }

    private fun setupActions() {
        val takePhotoAction = createAction(R.string.take_a_photo, R.drawable.ic_photo_camera_outline, takePhoto)
        val selectPhotoAction = createAction(R.string.select_a_photo, R.drawable.ic_image, openGallery)
        val deletePhotoAction = createAction(R.string.remove_photo, R.drawable.ic_delete_file, deletePhoto)

        actions.add(takePhotoAction)
        actions.add(selectPhotoAction)
        // The remove option appears only when the cached image file exists and holds at least one
        // byte.
        if (profileImageExists()) {
            actions.add(deletePhotoAction)
        }
    }

    private fun profileImageExists(): Boolean {
        val fileName = SelfServiceImageUtil.profileImageFileName(requireContext())
        return SelfServiceFileCacheUtil.getInstance().getInternalFile(fileName, false).let {
            it.exists() && it.length() > 0
        }
    }

    private fun createAction(@StringRes textResId: Int, @DrawableRes iconResId: Int, callback: (() -> Unit)?): ProfilePhotoOptionAction {
        // getDrawable can return null, and ProfilePhotoOptionAction accepts a null icon.
        val icon = ContextCompat.getDrawable(requireContext(), iconResId)
        val text = getString(textResId)
        return ProfilePhotoOptionAction(text, icon, callback)
    }

    private fun setupRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.bottom_sheet_dialog_list_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val adapter = ProfilePhotoOptionsAdapter { option ->
            option.callback?.invoke()
            // The callback runs before dismiss, while the fragment is still attached.
            dismiss()
        }
        recyclerView.adapter = adapter
        adapter.submitList(actions)
    }

    override fun onStart() {
        super.onStart()
        // The safe cast and the null checks skip expansion when the dialog is not a
        // BottomSheetDialog or the sheet view is missing.
        val dialog = dialog as? BottomSheetDialog
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            BottomSheetBehavior.from(bottomSheet).apply {
                // Expanded opens the sheet at full height instead of stopping at its peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    companion object {
        /**
         * Wires the camera, gallery and delete callbacks into a new fragment before it is shown.
         */
        fun newInstance(
            checkCameraPermissionAndTakePhoto: () -> Unit,
            openGallery: () -> Unit,
            showDeleteConfirmationDialog: () -> Unit
        ): ProfilePhotoOptionsBottomSheetFragment {
            return ProfilePhotoOptionsBottomSheetFragment().apply {
                this.takePhoto = checkCameraPermissionAndTakePhoto
                this.openGallery = openGallery
                this.deletePhoto = showDeleteConfirmationDialog
            }
        }
    }
}
