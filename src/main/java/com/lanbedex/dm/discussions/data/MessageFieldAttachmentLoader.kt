/*
 * Builds the attachment menu for a message field from a MessageFieldAttachmentConfig. The loader
 * checks each flag in a fixed order: camera, then image picker, then file picker. For each enabled
 * flag, a private helper resolves the label and icon and wraps the matching callback. The result
 * holds zero to three AttachmentMenuItemConfig entries.
 */
package com.lanbedex.dm.discussions.data

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.ui.common.AttachmentMenuItemConfig
import java.util.UUID

object MessageFieldAttachmentLoader {
    fun loadAttachmentMenuItemConfigs(
        context: Context,
        messageFieldAttachmentConfig: MessageFieldAttachmentConfig,
        showCamera: () -> Unit,
        showImagePicker: () -> Unit,
        showFilePicker: () -> Unit
    ): List<AttachmentMenuItemConfig> {
        // The order of the checks below is the menu order, and with every flag false the list is
        // empty.
        return buildList {
            if (messageFieldAttachmentConfig.canTakePhoto)
                add(
                    createAttachmentMenuItem(
                        context,
                        R.string.message_field_take_photo,
                        R.drawable.ic_take_photo
                    ) { showCamera() }
                )

            if (messageFieldAttachmentConfig.canSelectImage)
                add(
                    createAttachmentMenuItem(
                        context,
                        R.string.message_field_choose_photo,
                        R.drawable.ic_photo_gallery
                    ) { showImagePicker() }
                )

            if (messageFieldAttachmentConfig.canSelectFile)
                add(
                    createAttachmentMenuItem(
                        context,
                        R.string.message_field_select_file,
                        R.drawable.ic_upload_file
                    ) { showFilePicker() }
                )
        }
    }

    private fun createAttachmentMenuItem(
        context: Context,
        @StringRes labelResId: Int,
        @DrawableRes iconResId: Int,
        action: () -> Unit
    ): AttachmentMenuItemConfig {
        // Each call hashes a new random UUID down to an Int, so ids change whenever the menu is
        // rebuilt.
        val id = UUID.randomUUID().hashCode()
        val label = context.getString(labelResId)
        // getDrawable returns a nullable Drawable, which is passed on to the item unchanged.
        val icon = ContextCompat.getDrawable(context, iconResId)
        return AttachmentMenuItemConfig(id, label, icon, action)
    }
}
