/*
 * Renders the first page of a PDF, read through a content URI, into a bitmap sized to fit the
 * upload preview dimensions. The single method opens a read-only file descriptor, builds a
 * PdfRenderer, works out one scale factor from the page size and the two preview dimensions, and
 * renders the page into a white-filled bitmap of that size. It returns null when no descriptor is
 * returned or the document has no pages.
 */
package com.lanbedex.dm.documentupload.manage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import com.lanbedex.dm.documentupload.R
import kotlin.math.min

object PDFCoverExtractor {
    fun extractImage(context: Context, uri: Uri): Bitmap? {
        context.contentResolver.openFileDescriptor(uri, "r")?.use { fileDescriptor ->
            val pdfRenderer = PdfRenderer(fileDescriptor)

            if (pdfRenderer.pageCount > 0) {
                val coverPage = pdfRenderer.openPage(0) ?: return null

                val width: Int = coverPage.width
                val height: Int = coverPage.height
                val scaledHeight =
                    context.resources.getDimensionPixelSize(R.dimen.upload_photo_preview_height)
                val scaledWidth =
                    context.resources.getDimensionPixelSize(R.dimen.upload_photo_preview_width)
                        .toFloat()

                // One ratio per axis, then the smaller one is used so the whole page fits both
                // bounds and keeps its shape; for a 600x800 page and a 300x300 preview the ratios
                // are 0.5 and 0.375, giving a 225x300 bitmap.
                val widthScaleRatio = scaledWidth / width
                val heightScaleRatio = scaledHeight.toFloat() / height
                val finalScaleRatio =
                    min(widthScaleRatio.toDouble(), heightScaleRatio.toDouble()).toFloat()
                val scaledBitmap = Bitmap.createBitmap(
                    (width * finalScaleRatio).toInt(),
                    (height * finalScaleRatio).toInt(),
                    Bitmap.Config.ARGB_8888,
                )

                val canvas = Canvas(scaledBitmap)
                // Fills the bitmap white first so areas the page leaves unpainted come out white
                // rather than transparent.
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(scaledBitmap, 0f, 0f, null)

                // With no clip rect and no transform the page is mapped onto the whole bitmap.
                coverPage.render(scaledBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // The page is closed before the renderer, since PdfRenderer needs the open page
                // closed before it is closed itself.
                coverPage.close()
                pdfRenderer.close()
                return scaledBitmap
            }
            pdfRenderer.close()
        }

        return null
    }
}
