/*
 * Turns a picked Uri into an encrypted, cached attachment with an optional encrypted preview
 * image, returning a ProcessResult. processAttachment runs on the IO dispatcher and works in
 * order: it resolves the name and MIME type, copies the content to a temporary internal file,
 * rejects empty or oversized data, and builds a thumbnail by type. PDFs render their first page,
 * images are scaled twice, and other types get no preview. The file bytes and thumbnail bytes are
 * then encrypted through CipherUtil and saved via fileCacheUtil. Limits and messages from
 * sharedPreferences are read lazily once per instance, and a finally block deletes the temporary
 * copy.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.graphics.createBitmap
import com.lanbedex.dm.core.data.ImageConverter
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.CipherUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentProcessor(
    private val context: Context,
    private val fileCacheUtil: BaseFileCacheUtil,
    private val sharedPreferences: LanbedexSharedPreferences,
) {
    /**
     * Thumbnail bounds are read in pixels when the object is constructed and are used for both the
     * PDF and the image previews.
     */
    private val thumbnailMaxWidth = context.resources.getDimensionPixelSize(R.dimen.attachment_preview_max_width)
    private val thumbnailMaxHeight = context.resources.getDimensionPixelSize(R.dimen.attachment_preview_max_height)
    /**
     * Each lazy value is read on first use and then kept, so preference changes made later are not
     * seen by this instance.
     */
    private val maxFileSize by lazy { sharedPreferences.getUploadMaxFileSize() }
    private val maxImageDimension by lazy { sharedPreferences.getUploadImageMaxDimension() }
    private val minImageDimension by lazy { sharedPreferences.getUploadImageMinDimension() }
    private val maxFileSizeError by lazy {
        sharedPreferences.getCustomText("MAXIMUM_UPLOAD_FILE_SIZE_ERROR")
    }
    private val minResolutionError by lazy {
        sharedPreferences.getCustomText("MINIMUM_IMAGE_RESOLUTION_ERROR_TEXT")
    }
    private val fileTypeError by lazy {
        context.getString(R.string.file_not_supported_error_message)
    }
    private val emptyFileError by lazy {
        context.getString(R.string.file_size_empty_error_message)
    }
    private val failedToProcess by lazy {
        context.getString(R.string.file_process_error_message)
    }

    private val passwordProtectedPdfError by lazy {
        context.getString(R.string.upload_password_pdf)
    }

    private val invalidPdfError by lazy {
        context.getString(R.string.upload_invalid_pdf)
    }

    /**
     * type only matters when the MIME type cannot be resolved: the value "PHOTO" then forces
     * image/jpeg.
     */
    suspend fun processAttachment(uri: Uri, type: String): ProcessResult {
        return withContext(Dispatchers.IO) {
            val fileName = getFileName(context, uri)
            val mimeType = getMimeType(context, uri)

            // Example: a content Uri whose resolver reports no type, with type "PHOTO", becomes
            // image/jpeg. With any other type it stays empty and fails with fileTypeError.
            val finalMimeType = when {
                mimeType.isEmpty() && type == "PHOTO" -> {
                    "image/jpeg"
                }

                else -> mimeType
            }

            if (finalMimeType.isEmpty()) {
                return@withContext ProcessResult.Failure(fileTypeError)
            }

            val internalFile = copyFileToInternal(uri, fileName)
            try {
            val internalFileByte = internalFile.readBytes()

            // Empty content is checked before the size limit, so a zero-byte file gets the
            // empty-file message.
            if (internalFileByte.isEmpty()) {
                return@withContext ProcessResult.Failure(emptyFileError)
            }

            // Size check
            if (maxFileSize > 0 && internalFile.length() > maxFileSize * 1024 * 1024) {
                return@withContext ProcessResult.Failure(maxFileSizeError)
            }

            // Preview bitmap
            val bitmapResult = createThumbnail(
                selectedFile = internalFile, uri = uri, mimeType = finalMimeType
            )
            // A thumbnail failure ends the whole call before anything is encrypted or saved.
            val bitmap = when (bitmapResult) {
                is ThumbnailResult.Failure -> return@withContext ProcessResult.Failure(bitmapResult.errorMsg)
                is ThumbnailResult.Success -> bitmapResult
            }
            // The bytes already read from the temporary copy are encrypted, not the file re-read.
            val encryptedFileData = CipherUtil.getInstance().encryptBytes(internalFileByte, context)
            val internalUri = Uri.fromFile(fileCacheUtil.saveInternalFile(encryptedFileData))

            // The preview is saved as its own encrypted cache file. It is null when there is no
            // bitmap, such as for other file types or a tolerated unreadable PDF.
            val bitmapUri = bitmap.bitmap?.let {
                val bitmapByteArray = ImageConverter.getByteArrayFromBitmap(bitmap = it)
                val imageData = CipherUtil.getInstance().encryptBytes(bitmapByteArray, context)
                Uri.fromFile(fileCacheUtil.saveInternalFile(imageData))
            }

            ProcessResult.Success(
                ProcessedAttachment(
                    fileName = fileName,
                    fileUri = internalUri,
                    thumbnailUri = bitmapUri,
                    thumbnailBitmap = bitmap.bitmap,
                    mimeType = finalMimeType
                )
            )
            } finally {
                // Removes the unencrypted copy on every return path inside the try, including
                // early failures.
                internalFile.delete()
            }
        }
    }

    /**
     * PDFs are rendered from the copied file through a file descriptor, while images are decoded
     * from the original Uri. Any other type succeeds with no bitmap.
     */
    private fun createThumbnail(selectedFile: File, uri: Uri, mimeType: String): ThumbnailResult {
        return when {
            mimeType.contains("application/pdf") -> createPdfThumbnail(selectedFile)
            mimeType.startsWith("image/") -> createImageThumbnail(uri)
            else -> ThumbnailResult.Success(null)
        }
    }

    private fun createPdfThumbnail(pdfFile: File): ThumbnailResult {
        // Read on every call rather than cached, so this flag follows the current preference.
        val rejectPDFsThatCantBeReadEnabled = sharedPreferences.isRejectPDFsThatCantBeReadEnabled()

        return try {
            ParcelFileDescriptor.open(
                pdfFile,
                ParcelFileDescriptor.MODE_READ_ONLY
            ).use { fileDescriptor ->
                PdfRenderer(fileDescriptor).use { pdfRenderer ->
                    if (pdfRenderer.pageCount == 0) {
                        return handleUnreadablePdf(
                            rejectPDFsThatCantBeReadEnabled, invalidPdfError
                        )
                    }
                    pdfRenderer.openPage(0).use { page ->
                        val densityRatio = thumbnailMaxWidth.toFloat() / page.width
                        val densityRatioH = thumbnailMaxHeight.toFloat() / page.height

                        // The smaller ratio keeps the page within both bounds. Example: bounds
                        // 200x300 and a 612x792 page give 0.327 and 0.379, so the page is drawn at
                        // 200x258.
                        val scale = minOf(densityRatio, densityRatioH)

                        val targetWidth = (page.width * scale).toInt()
                        val targetHeight = (page.height * scale).toInt()

                        val bitmap = createBitmap(targetWidth, targetHeight)

                        // The bitmap is filled white first, so transparent areas of the page do
                        // not show through in the preview.
                        Canvas(bitmap).apply {
                            drawColor(Color.WHITE)
                        }

                        page.render(
                            bitmap,
                            null,
                            null,
                            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                        )

                        ThumbnailResult.Success(bitmap)
                    }
                }
            }
        } catch (_: java.io.IOException) {
            handleUnreadablePdf(
                rejectPDFsThatCantBeReadEnabled, invalidPdfError
            )
        } catch (_: SecurityException) {
            handleUnreadablePdf(
                rejectPDFsThatCantBeReadEnabled, passwordProtectedPdfError
            )
        }
    }

    /**
     * Decide how to handle a PDF that cannot be read (corrupt/encrypted/password-protected).
     * - When [rejectPDFsThatCantBeReadEnabled] is true, the message must be user-facing for the reason:
     *   pass [passwordProtectedPdfError] when the PDF is encrypted/password-protected (SecurityException),
     *   or [invalidPdfError] for generic parse failures (IOException).
     * - When false, a success without a thumbnail bitmap is returned so the upload is not blocked.
     */
    private fun handleUnreadablePdf(
        rejectPDFsThatCantBeReadEnabled: Boolean,
        message: String
    ): ThumbnailResult {
        return if (rejectPDFsThatCantBeReadEnabled) {
            ThumbnailResult.Failure(message)
        } else {
            ThumbnailResult.Success(null)
        }
    }

    private fun createImageThumbnail(uri: Uri): ThumbnailResult {
        // The first pass scales the image to the upload dimension limit. A null result means it
        // could not be decoded.
        val scaledBitmap = ImageConverter.scaleBitmap(
            context = context, maxHeight = maxImageDimension, maxWidth = maxImageDimension, uri = uri
        )
            ?: return ThumbnailResult.Failure(failedToProcess)

        // The minimum is checked on the scaled bitmap. Example: with a minimum of 100, an 80x600
        // result is rejected.
        return if (scaledBitmap.width < minImageDimension || scaledBitmap.height < minImageDimension) {
            scaledBitmap.recycle()
            ThumbnailResult.Failure(minResolutionError)
        } else {
            // The thumbnail is decoded from the scaled bitmap re-encoded to bytes. The scaled
            // bitmap is recycled afterwards because only the thumbnail is returned.
            val thumbnailBitmap = ImageConverter.scaleBitmap(
                maxHeight = thumbnailMaxHeight,
                maxWidth = thumbnailMaxWidth,
                bytes = ImageConverter.getByteArrayFromBitmap(scaledBitmap)
            )
            scaledBitmap.recycle()
            thumbnailBitmap?.let {
                ThumbnailResult.Success(it)
            } ?: ThumbnailResult.Failure(failedToProcess)
        }
    }

    private fun copyFileToInternal(uri: Uri, fileName: String): File {
        // Taking File(fileName).name keeps only the last path component, so "a/b.pdf" becomes
        // "b.pdf" inside the cache directory.
        val internalMediaFileTo = fileCacheUtil.getInternalFile(File(fileName).name, false)

        // Deleting an existing file of the same name stops its old content from remaining when the
        // new copy is written.
        if (internalMediaFileTo.exists()) {
            internalMediaFileTo.delete()
        }

        // If the resolver returns no stream, no file is created, but the path is still returned to
        // the caller.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            internalMediaFileTo.createNewFile()
            copyInputStreamToFile(inputStream, internalMediaFileTo)
        }
        return internalMediaFileTo
    }

    private fun copyInputStreamToFile(inputStream: InputStream, destFile: File) {
        // read returns -1 at end of stream, so the loop copies each chunk of up to 8 KB until
        // then.
        inputStream.use { input ->
            FileOutputStream(destFile).use { output ->
                val buffer = ByteArray(8 * 1024)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } >= 0) {
                    output.write(buffer, 0, bytesRead)
                }
            }
        }
    }

    private fun getFileName(context: Context, uri: Uri): String {
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                // The display name comes from the provider. A null cursor or an empty result gives
                // an empty name.
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null).use { cursor ->
                        if (cursor?.moveToFirst() == true) cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                        else ""
                    } ?: ""
            }

            // Both file and other schemes fall back to the last path segment, or an empty string.
            ContentResolver.SCHEME_FILE -> uri.lastPathSegment ?: ""
            else -> uri.lastPathSegment ?: ""
        }
    }

    private fun getMimeType(context: Context, uri: Uri): String {
        // Content Uris use the resolver's type. File Uris map the lowercased extension, and other
        // schemes give an empty string, which processAttachment treats as unsupported unless type
        // is "PHOTO".
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                context.contentResolver.getType(uri) ?: ""
            }

            ContentResolver.SCHEME_FILE -> {
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                    ?.lowercase(Locale.getDefault())
                if (!fileExtension.isNullOrEmpty()) {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: ""
                } else {
                    ""
                }
            }

            else -> ""
        }
    }

    /**
     * This is the outcome handed to callers. Failure carries a user-facing message.
     */
    sealed class ProcessResult {
        data class Success(val processedAttachment: ProcessedAttachment) : ProcessResult()
        data class Failure(val errorMsg: String) : ProcessResult()
    }

    /**
     * This is an internal thumbnail outcome. A Success with a null bitmap means the attachment is
     * accepted without a preview.
     */
    private sealed class ThumbnailResult {
        data class Success(val bitmap: Bitmap?) : ThumbnailResult()
        data class Failure(val errorMsg: String) : ThumbnailResult()
    }
}
