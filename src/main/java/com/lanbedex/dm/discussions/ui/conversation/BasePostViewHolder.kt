/*
 * Binds one post row, placing the bubble on the left for received posts and on the right for sent
 * ones, with matching background and text colours. Drawables and theme colours are resolved once
 * per holder and reused for every bind. For the first attachment it shows the cached thumbnail
 * bitmap if the cache has one, and otherwise falls back to a generic file thumbnail that can show
 * progress.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.databinding.RowPostBinding
import com.lanbedex.dm.discussions.ui.common.GenericThumbnailUtil
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

/**
 * Base ViewHolder that contains common binding logic for a Post row.
 */
open class BasePostViewHolder(
    private val fileCacheUtil: BaseFileCacheUtil,
    protected val binding: RowPostBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val attachmentCache = AttachmentCacheUtil(fileCacheUtil)
    private val sentBackground: Drawable? =
        ContextCompat.getDrawable(binding.root.context, R.drawable.post_bubble_sent)
    private val receivedBackground: Drawable? =
        ContextCompat.getDrawable(binding.root.context, R.drawable.post_bubble_received)
    private val sentTextColor: Int
    private val receivedTextColor: Int

    /**
     * The TypedValue is reused for both lookups. Received text uses colorOnPrimaryContainer and
     * sent text uses colorOnSurface, each read through the attribute's resource id.
     */
    init {
        val context = binding.root.context
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorOnPrimaryContainer, typedValue, true)
        receivedTextColor = ContextCompat.getColor(context, typedValue.resourceId)

        context.theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
        sentTextColor = ContextCompat.getColor(context, typedValue.resourceId)
    }

    open fun bindData(postListData: PostListData) {
        val showOnLeft = !postListData.sentByCurrentUser

        binding.postSender.text = postListData.sentBy
        binding.postSender.visibility =
            if (postListData.sentByCurrentUser) View.GONE else View.VISIBLE
        binding.postMessage.text = postListData.message
        binding.postMessage.visibility =
            if (TextValidator.isNotNullOrEmpty(postListData.message)) View.VISIBLE else View.GONE
        binding.postTimeStamp.text = postListData.timeStamp

        val layoutParams = binding.postBubble.layoutParams as ConstraintLayout.LayoutParams
        // Holders are recycled, so each branch clears the opposite constraint. Without this, a row
        // first bound as received and then as sent would keep both constraints.
        if (!showOnLeft) {
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        }
        binding.postBubble.background = if (showOnLeft) receivedBackground else sentBackground
        val color = if (showOnLeft) receivedTextColor else sentTextColor
        binding.postMessage.setTextColor(color)
        binding.postTimeStamp.setTextColor(color)

        // Only the first binary of a post is shown; any others are not displayed in this row.
        val binaryData = postListData.binaries.firstOrNull()
        if (binaryData == null) {
            // Every branch sets the container's visibility explicitly, so a recycled row never
            // keeps the image from an earlier post.
            binding.postImageContainer.visibility = View.GONE
        } else {
            // The thumbnail is looked up by binaryID, the same key under which the view model
            // renames sent files.
            val cachedBitmap = attachmentCache.getCachedThumbnail(binaryData.binaryID)

            if (cachedBitmap != null) {
                showBitmap(cachedBitmap)
            } else {
                showGenericThumbnail(binaryData, postListData.showGenericThumbnailProgress)
            }
        }
    }

    private fun showBitmap(bitmap: Bitmap) {
        binding.postImage.setImageBitmap(bitmap)
        binding.postImage.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the hidden view still takes up its layout space inside
        // the container.
        binding.postGenericThumbnail.root.visibility = View.INVISIBLE
        binding.postImageContainer.visibility = View.VISIBLE
    }

    private fun showGenericThumbnail(binary: BinaryData, showProgress: Boolean) {
        // The progress flag comes from the post data, so whether a spinner is shown depends on the
        // list data when it was built.
        GenericThumbnailUtil.configure(
            binding.postGenericThumbnail.root,
            binary.fileTitle,
            binary.mimeType,
            showProgress
        )
        binding.postImage.visibility = View.INVISIBLE
        binding.postGenericThumbnail.root.visibility = View.VISIBLE
        binding.postImageContainer.visibility = View.VISIBLE
    }
}
