/*
 * Shows a photo-source popup on an anchor view and routes the chosen item to the camera, gallery
 * or remove callback. The remove entry is visible only when a remove callback is supplied.
 */
package com.lanbedex.dm.core.ui.menus

import android.view.View
import com.lanbedex.dm.core.R

object PhotoSelectPopupMenu {

    fun launch(
        anchorView: View,
        onCameraSelected: () -> Unit,
        onGallerySelected: () -> Unit,
        onRemoveSelected: (() -> Unit)? = null
    ) {
        PopupMenuLauncher.showMenu(
            anchorView = anchorView,
            menuResID = R.menu.form_photo_select,
            callback = {

                when (it!!.itemId) {
                    R.id.form_photo_select_library -> {
                        onGallerySelected()
                    }
                    R.id.form_photo_select_camera -> {
                        onCameraSelected()
                    }
                    R.id.form_photo_select_delete -> {

                        // The null check repeats the rule in menuOperations that hides this item
                        // when no remove callback is given.
                        onRemoveSelected?.let { onRemoveSelected() }
                    }
                }
                true
            },
            menuOperations = { menu ->
                menu.findItem(R.id.form_photo_select_delete)?.isVisible = onRemoveSelected != null
            }
        )
    }
}
