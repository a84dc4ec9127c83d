/*
 * Produces a thresholded grayscale copy of a bitmap, and maps the current display rotation to a
 * camera angle in degrees and to an EXIF orientation constant. The bitmap conversion reads every
 * pixel into one array, computes a luma value per pixel, snaps values outside two thresholds to
 * pure black or white, and writes the result into a new bitmap of the same size, leaving the
 * source unchanged. The two Activity extensions are independent lookups on the display rotation.
 */
package com.lanbedex.dm.documentupload.crop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.media.ExifInterface
import android.view.Surface

/**
 * Integer division: 191 / 3 gives 63, so any luma below 63 becomes black.
 */
private const val GRAY_THRESHOLD_START: Int = 0xBF / 3
private const val GRAY_THRESHOLD_END: Int = 0xBF

private const val BLACK = 0
private const val WHITE = 255

fun Bitmap.toBlackAndWhite(): Bitmap {
    // A source that reports no config gets an ARGB_8888 copy.
    val newBitmap = Bitmap.createBitmap(
        width, height, this.config ?: Bitmap.Config.ARGB_8888
    )

    // working arrays for source and resulting image
    val binaryPixels = IntArray(width * height)
    val pixels = IntArray(width * height)

    // get source image's pixels
    getPixels(binaryPixels, 0, width, 0, 0, width, height)

    // Example: r = g = b = 200 gives luma 200, above 191, so white; r = g = b = 100 gives 100,
    // which stays mid-gray.
    for (pixel in binaryPixels.indices) {
        // Alpha is copied unchanged, so transparent areas stay transparent.
        val a = Color.alpha(binaryPixels[pixel])
        val r = Color.red(binaryPixels[pixel])
        val g = Color.green(binaryPixels[pixel])
        val b = Color.blue(binaryPixels[pixel])

        // use Rec. 709 luma conversion formula
        var gray = (0.2126 * r + 0.7152 * g + 0.0722 * b).toInt()

        // threshold: map near-white to white and near-black to black, keep the rest gray
        if (gray > GRAY_THRESHOLD_END) {
            // white
            gray = WHITE
        } else if (gray < GRAY_THRESHOLD_START) {
            // black
            gray = BLACK
        }

        // color pixel from value
        pixels[pixel] = Color.argb(a, gray, gray, gray)
    }

    // output image
    newBitmap.setPixels(pixels, 0, width, 0, 0, width, height)

    return newBitmap
}

/**
 * Returns degrees; an unrecognised rotation falls back to the same 90 as ROTATION_0.
 */
fun Activity.configureCameraAngle(): Int {
    return when (windowManager.defaultDisplay.rotation) {
        Surface.ROTATION_0 -> 90

        Surface.ROTATION_90 -> 0

        Surface.ROTATION_270 -> 180

        Surface.ROTATION_180 -> 270

        else -> 90
    }
}

/**
 * The 90 and 270 cases map to the opposite EXIF rotation; unknown rotations count as normal.
 */
fun Activity.exifOrientation(): Int {
    return when (windowManager.defaultDisplay.rotation) {
        Surface.ROTATION_0 -> ExifInterface.ORIENTATION_NORMAL

        Surface.ROTATION_90 -> ExifInterface.ORIENTATION_ROTATE_270

        Surface.ROTATION_270 -> ExifInterface.ORIENTATION_ROTATE_90

        Surface.ROTATION_180 -> ExifInterface.ORIENTATION_ROTATE_180

        else -> ExifInterface.ORIENTATION_NORMAL
    }
}
