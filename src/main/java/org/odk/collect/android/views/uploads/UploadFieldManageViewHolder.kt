/*
 * Shows one upload as a thumbnail, an optional label and a remove button. The screen size is read
 * once per holder and used as the size limits when loading a cached image. bind picks which file
 * to show, loads it, and falls back to a generic icon if none loads.
 */
package org.odk.collect.android.views.uploads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.data.ImageCacheLoader
import com.lanbedex.dm.core.data.MimeTypeLookups
import com.lanbedex.dm.core.resources.DMDisplayManager
import com.lanbedex.dm.core.text.TextValidator
import org.odk.collect.android.R
import org.odk.collect.android.application.Collect
import java.io.File

class UploadFieldManageViewHolder(
    itemView: View,
    private val readOnly: Boolean,
    private val onRemoveClick: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.upload_item_image)
    private val removeButton: ImageView = itemView.findViewById(R.id.upload_item_delete)
    private val labelView: TextView = itemView.findViewById(R.id.upload_item_label)
    private val screenWidth: Int
    private val screenHeight: Int

    init {
        val screenBounds = DMDisplayManager.screenBounds(itemView.context)
        screenWidth = screenBounds.width()
        screenHeight = screenBounds.height()
        removeButton.setOnClickListener {
            // The position is read at click time, not at bind time, so it still matches the item
            // after the list changes. NO_POSITION is ignored.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onRemoveClick(position)
            }
        }
    }

    fun bind(formUploadItem: FormUploadItem) {
        // Upload files are looked up beside the form instance file. With no parent directory, the
        // path is just the separator followed by the file name.
        val directoryPath = Collect.getInstance().formController.instancePath.parent ?: ""
        // Images show their own file. Other types show their preview file, if there is one.
        val fileName =
            if (MimeTypeLookups.isImage(formUploadItem.mimeType)) formUploadItem.id else formUploadItem.previewID
        // A null or blank name skips loading, leaving image null, so the generic icon is shown.
        val image =
            if (TextValidator.isNotNullOrBlank(fileName)) ImageCacheLoader.loadImageFromCache(
                fileName,
                Collect.getInstance().fileAccessor,
                screenHeight,
                screenWidth,
                false,
                directoryPath + File.separator + fileName
            ) else null
        labelView.text = formUploadItem.label
        labelView.visibility =
            if (TextValidator.isNotNullOrBlank(formUploadItem.label)) View.VISIBLE else View.GONE
        if (image == null) {
            imageView.setImageResource(R.drawable.upload_generic)
        } else {
            imageView.setImageBitmap(image)
        }
        removeButton.visibility = if (readOnly) View.GONE else View.VISIBLE
    }
}
