package com.lanbedex.dm.discussions.ui.common

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.lanbedex.dm.discussions.R

/**
 * Utility object for populating generic thumbnail views with appropriate icons,
 * filenames, and progress indicators based on media type.
 */
object GenericThumbnailUtil {

    /**
     * Populate the generic thumbnail view with the appropriate icon, text, and progress state
     * based on the media type.
     */
    fun configure(
        thumbnailView: View,
        filename: String? = null,
        mimeType: String? = null,
        showProgress: Boolean = false,
    ) {
        // A null or non-image MIME type falls to the file icon; "image/png" counts as an image,
        // "application/pdf" does not.
        val isImage = mimeType?.startsWith("image/") ?: false

        val imageView = thumbnailView.findViewById<ImageView>(R.id.generic_thumbnail_image)
        val textView = thumbnailView.findViewById<TextView>(R.id.generic_thumbnail_text)
        val progressBar = thumbnailView.findViewById<ProgressBar>(R.id.generic_thumbnail_progress)

        if (isImage) {
            imageView.setImageResource(R.drawable.generic_image_thumbnail)
            // INVISIBLE rather than GONE, so the thumbnail keeps its layout size whether or not a
            // filename shows.
            textView.visibility = View.INVISIBLE

        } else {
            imageView.setImageResource(R.drawable.generic_file_thumbnail)

            // Set filename if available, otherwise hide
            if (!filename.isNullOrBlank()) {
                textView.text = filename
                textView.visibility = View.VISIBLE

            } else {
                // A null, empty or whitespace-only filename hides the label instead of showing
                // blank text.
                textView.visibility = View.INVISIBLE
            }
        }

        // Configure progress indicator
        if (showProgress) {
            progressBar.visibility = View.VISIBLE

        } else {
            // GONE frees the progress bar's space when it is not shown.
            progressBar.visibility = View.GONE
        }
    }
}
