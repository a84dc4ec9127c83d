package com.lanbedex.dm.core.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64

import androidx.exifinterface.media.ExifInterface

import com.lanbedex.dm.core.logging.LogUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object ImageConverter {
    private const val PHOTO_QUALITY = 100

    private const val ORIENTATION_ANGLE_90 = 90

    private const val ORIENTATION_ANGLE_180 = 180

    private const val ORIENTATION_ANGLE_270 = 270

    fun getByteArrayFromBitmap(bitmap: Bitmap?): ByteArray? {
        return getByteArrayFromBitmap(bitmap, CompressFormat.JPEG)
    }

    fun getByteArrayFromBitmap(bitmap: Bitmap?, compressFormat: CompressFormat?): ByteArray? {
        if (null == bitmap || bitmap.isRecycled) return null
        var result: ByteArray? = null
        val stream = ByteArrayOutputStream()
        // compressFormat must not be null despite its type; null throws here.
        bitmap.compress(compressFormat!!, PHOTO_QUALITY, stream)
        result = stream.toByteArray()
        return result
    }

    /**
     * Note the argument order swaps to height-first for scaleBitmap.
     */
    fun getBitmapFromBytes(bytes: ByteArray?, maxWidth: Int, maxHeight: Int): Bitmap? {
        return scaleBitmap(maxHeight, maxWidth, bytes)
    }

    fun getBitmapFromBytes(bytes: ByteArray?): Bitmap? {
        if (bytes == null) {
            return null
        }

        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: OutOfMemoryError) {
            LogUtil.error("Ran out of memory generating Bitmap.", e)
            return null
        }
    }

    fun scaleBitmap(context: Context, maxHeight: Int, maxWidth: Int, uri: Uri): Bitmap? {
        val bytes = getByteArrayFromBitmap(bitmapFromUri(uri, context))
        return scaleBitmap(maxHeight, maxWidth, bytes)
    }

    /**
     * Decodes the bytes, subsampling by whole steps when both limits are positive; non-positive
     * limits decode at full size.
     */
    fun scaleBitmap(maxHeight: Int, maxWidth: Int, bytes: ByteArray?): Bitmap? {
        var image: Bitmap? = null
        if (bytes == null) return null
        val shouldScale = maxHeight > 0 && maxWidth > 0

        val options = BitmapFactory.Options().apply {
            inSampleSize = 1
        }
        if (shouldScale) {
            options.apply {
                inJustDecodeBounds = true
            }
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeByteArray( /* data = */bytes, /* offset = */
                0, /* length = */
                bytes.size, /* opts = */
                options
            )
            options.apply {
                // For example, 2000x1500 with limits 500x500 gives max(4, 3) = 4, decoding about
                // 500x375. Results below 1 are treated as 1 by BitmapFactory.
                inSampleSize = maxOf(outWidth / maxWidth, outHeight / maxHeight)
                inJustDecodeBounds = false
            }
        }

        image = BitmapFactory.decodeByteArray( /* data = */bytes,  /* offset = */
            0,  /* length = */bytes.size,  /* opts = */
            options
        )

        return image
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Returns the drawable's own bitmap rather than a copy.
        if (drawable is BitmapDrawable) return drawable.bitmap

        // Drawables without an intrinsic size report 0 or less, so a 1x1 bitmap is used instead.
        val width = if (drawable.intrinsicWidth <= 0) 1 else drawable.intrinsicWidth
        val height = if (drawable.intrinsicHeight <= 0) 1 else drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    fun bitmapFromUri(imageUri: Uri, context: Context): Bitmap {
        // ImageDecoder needs API 28; older versions use the MediaStore getter.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, imageUri))
        } else
            MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
    }

    fun getBitmapFromBase64(
        context: Context,
        encodedImage: String,
        maxWidth: Int,
        maxHeight: Int,
        fallbackId: Int?
    ): Bitmap? {
        val imageAsBytes: ByteArray? = try {
            Base64.decode(encodedImage.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            null
        }
        val image = imageAsBytes?.let { getBitmapFromBytes(it, maxWidth, maxHeight) } ?: run {
            fallbackId?.let { replacementImageId ->
                BitmapFactory.decodeResource(context.resources, replacementImageId)
            }
        }
        return image
    }

    /**
     * Scales so the longer side matches its limit, keeping the aspect ratio. For example,
     * 3000x2000 with maxWidth 600 gives 600x400. Portrait images are bounded by maxHeight only,
     * square ones by the smaller limit.
     */
    fun resize(image: Bitmap?, maxWidth: Int, maxHeight: Int): Bitmap? {
        // Null input or a non-positive limit returns the image unchanged.
        if (image != null && maxHeight > 0 && maxWidth > 0) {
            try {
                val width = image.width
                val height = image.height
                var scaleFactor = 1f
                var targetScaledWidth = width
                var targetScaledHeight = height
                if (height > width) {
                    scaleFactor = width.toFloat() / height.toFloat()
                    targetScaledWidth = (maxHeight * scaleFactor).toInt()
                    targetScaledHeight = maxHeight
                } else if (width > height) {
                    scaleFactor = height.toFloat() / width.toFloat()
                    targetScaledWidth = maxWidth
                    targetScaledHeight = (maxWidth * scaleFactor).toInt()
                } else if (height == width) {
                    targetScaledWidth = minOf(maxWidth, maxHeight)
                    targetScaledHeight = targetScaledWidth
                } else {
                    targetScaledWidth = -1
                    targetScaledHeight = -1
                }
                LogUtil.debug("SCALE_FACTOR", "Scale down: $scaleFactor")
                return Bitmap.createScaledBitmap(image, targetScaledWidth, targetScaledHeight, false)
            } catch (e: OutOfMemoryError) {
                // Running out of memory yields null rather than the original image.
                return null
            }
        }
        return image
    }

    /**
     * Rotates the image stored in the file upright according to its EXIF orientation,
     * optionally scaling it down to the given maximum dimensions.
     *
     * @param imageFile the image file
     */
    fun normaliseImageOrientation(
        imageFile: File,
        scaleImage: Boolean,
        maxWidth: Int,
        maxHeight: Int,
        fileAccessor: FileAccessor
    ) {
        // Check if the original bitmap is rotated.
        val angle = getImageRotationAngle(imageFile)
        LogUtil.verbose(null, "Rotating image $angle degrees.")
        // Images needing no rotation are left untouched on disk, even when scaleImage is set.
        if (angle != 0) {
            // Create a new sampled size to load, if specified.
            val options = BitmapFactory.Options().apply { inSampleSize = 1 }
            // Bounds-only decode to learn the full dimensions before choosing a sample size.
            options.apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(imageFile.absolutePath, options)

            if (scaleImage) {
                // Sample the image down roughly to the requested dimensions.
                options.inSampleSize = maxOf(options.outWidth / maxWidth, options.outHeight / maxHeight)
            }

            // Decode bitmap with inSampleSize set.
            options.inJustDecodeBounds = false
            var sourceImage = BitmapFactory.decodeFile(imageFile.absolutePath, options)

            // Now if the image is larger than the max dimensions, resize it
            if (scaleImage && (sourceImage.height > maxHeight || sourceImage.width > maxWidth)) {
                val resizedImage = resize(sourceImage, maxWidth, maxHeight) ?: return
                sourceImage = resizedImage
            }

            // Create a new rotated bitmap from the original at the specified angle.
            val matrix = Matrix()
            // Rotates about the centre; createBitmap resizes the output so the rotated image fits.
            matrix.setRotate(angle.toFloat(), sourceImage.width.toFloat() / 2, sourceImage.height.toFloat() / 2)
            val resultBitmap = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.width, sourceImage.height, matrix, true)

            var tempFile: File? = null
            try {
                // The file is replaced and always written as PNG, which ignores the
                // quality argument.
                tempFile = File.createTempFile("img", ".tmp", imageFile.absoluteFile.parentFile)
                fileAccessor.saveBitmapToFile(resultBitmap, tempFile, CompressFormat.PNG, 0)
                tempFile.renameTo(imageFile)
            } catch (ioE: IOException) {
                tempFile?.delete()
                LogUtil.error(ioE)
            }
        }
    }

    /**
     * Reads the rotation angle of an image taken on the device from its EXIF data.
     *
     * @param imageFile the image file
     * @return the image's rotation angle in degrees
     */
    private fun getImageRotationAngle(imageFile: File): Int {
        var result = 0
        // Any IOException, including an orientation that maps to no rotation, leaves the result at
        // 0.
        try {
            val exif = ExifInterface(imageFile.absolutePath)
            result = getRotationAngle(exif)
        } catch (e: IOException) {
            LogUtil.error(e)
        }
        return result
    }

    /**
     * Maps the EXIF orientation to a rotation angle.
     *
     * @param exifInterface the ExifInterface containing the image orientation data
     * @return the degrees of the angle used to rotate the image
     * @throws IOException if we cant determine the rotation angle
     */
    @Throws(IOException::class)
    private fun getRotationAngle(exifInterface: ExifInterface): Int {
        // A missing orientation tag counts as normal, which, like any value other than 90, 180 or
        // 270 degrees, throws.
        return when (exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt()
            ?: ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface.ORIENTATION_ROTATE_90 -> ORIENTATION_ANGLE_90
            ExifInterface.ORIENTATION_ROTATE_180 -> ORIENTATION_ANGLE_180
            ExifInterface.ORIENTATION_ROTATE_270 -> ORIENTATION_ANGLE_270
            else -> throw IOException("Failed to determine image orientation.")
        }
    }
}
