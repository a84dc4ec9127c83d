/*
 * Downloads an attachment through an AttachmentProvider on the IO executor and, for image MIME
 * types, decodes it into a size-bounded thumbnail. The downloaded base64 text is written to the
 * file cache unchanged, and the thumbnail goes to memory and disk through AttachmentCacheUtil
 * under names built from the binary ID. The provider is then given both file names. After a
 * non-null binary-data lookup, each path ends by posting the caller's callback to the main looper
 * once the provider reports a result.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.ImageConverter
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

/**
 * Handles thumbnail generation and download process for attachments.
 */
class AttachmentThumbnailDownloader(
    private val context: Context,
    private val attachmentProvider: AttachmentProvider,
    private val fileCacheUtil: BaseFileCacheUtil
    
) {
    
    private val attachmentCache = AttachmentCacheUtil(fileCacheUtil)

    /**
     * Downloads thumbnail for an attachment that doesn't have it cached.
     * If successful, caches it and updates the provider; on failure, logs the error
     * and invokes the callback on the main thread.
     */
    fun downloadThumbnail(
        postID: String,
        binaryID: String,
        callback: () -> Unit
    ) {
        DMExecutors.ioThread {
            try {
                val binaryData = attachmentProvider.getBinaryData(postID, binaryID)

                // Without a binary-data record there is no MIME type to check, so the work stops
                // here and the callback is not posted.
                if (binaryData == null) {
                    return@ioThread
                }

                attachmentProvider.downloadAttachment(
                    postID,
                    binaryID, callback = { succeeded, value, error ->
                        if (succeeded && value != null) {
                            // Decoding and cache writes are moved back onto the IO executor,
                            // whichever thread the provider invokes this lambda on.
                            DMExecutors.ioThread {
                                handleDownloadSuccess(postID, binaryID, binaryData.mimeType, value, callback)
                            }
                        } else {
                            // A failed or null result still posts the callback, so the caller is
                            // released even when nothing was cached.
                            val errorMessage = error ?: "Unknown download error"
                            LogUtil.error(javaClass.simpleName, errorMessage)
                            Handler(Looper.getMainLooper()).post {
                                callback()
                            }
                        }
                    }
                )
                
            } catch (e: Exception) {
                val errorMessage = "Error during thumbnail download: ${e.message}"
                LogUtil.error(javaClass.simpleName, errorMessage)
                Handler(Looper.getMainLooper()).post {
                    callback()
                }
            }
        }
    }
    
    /**
     * Handles successful download of attachment data.
     * For image files, caches the file and a generated thumbnail.
     */
    private fun handleDownloadSuccess(
        postID: String,
        binaryID: String,
        mimeType: String,
        data: String,
        callback: () -> Unit
    ) {
        try {
            // An invalid base64 string throws here. The catch below logs it, and the callback is
            // still posted once at the end.
            val binaryData = Base64.decode(data, Base64.DEFAULT)
            
            // Only generate thumbnail for image files
            if (!mimeType.startsWith("image/")) {
                // Non-image attachments are neither cached nor reported to the provider. The early
                // return prevents a second callback post at the end of the method.
                Handler(Looper.getMainLooper()).post { callback() }
                return
            }
            
            val thumbnail = generateThumbnailFromBytes(binaryData)
            if (thumbnail == null) {
                LogUtil.error(javaClass.simpleName, "Error processing downloaded attachment: thumbnail could not be generated")
                Handler(Looper.getMainLooper()).post { callback() }
                return
            }
            
            // Cache both file and thumbnail
            val file = attachmentCache.writeFileToCache(binaryID, data)
            // The file cache receives the raw base64 text rather than the decoded bytes. This
            // overload also stores the bitmap in the memory cache before writing it to disk.
            val thumbnailFile = attachmentCache.writeThumbnailToCache(binaryID, thumbnail)
            attachmentProvider.updatePostAttachment(
                postID,
                binaryID,
                file.name,
                thumbnailFile.name
            )
            
        } catch (e: Exception) {
            val errorMessage = "Error processing downloaded attachment: ${e.message}"
            LogUtil.error(javaClass.simpleName, errorMessage)
        }
        // Reached after a successful write or a caught exception, so each of those paths posts the
        // callback exactly once.
        Handler(Looper.getMainLooper()).post {
            callback()
        }
    }

    /**
     * Generates a thumbnail from attachment bytes.
     */
    private fun generateThumbnailFromBytes(imageBytes: ByteArray): Bitmap? {
        // The dimension resources are read as pixel sizes and bound the decoded bitmap. The caller
        // treats a null result as a failed thumbnail.
        val thumbnailMaxWidth = context.resources.getDimensionPixelSize(R.dimen.attachment_preview_max_width)
        val thumbnailMaxHeight = context.resources.getDimensionPixelSize(R.dimen.attachment_preview_max_height)
        
        return ImageConverter.getBitmapFromBytes(imageBytes, thumbnailMaxWidth, thumbnailMaxHeight)
    }
    
    /**
     * Interface for components that can provide attachment data and updates.
     */
    interface AttachmentProvider {
        fun getBinaryData(postID: String, binaryID: String): BinaryData?
        fun downloadAttachment(postID: String, binaryID: String, callback: ((Boolean, String?, String?) -> Unit))
        fun updatePostAttachment(
            postID: String,
            binaryID: String,
            fileName: String,
            thumbnailName: String
        )
    }
}
