/*
 * Callbacks a camera source uses to report hints and captured pictures.
 */
package com.lanbedex.dm.documentupload.detection

import android.graphics.Bitmap

interface IScanner {

    fun displayHint(scanHint: ScanHint)

    fun onPictureClicked(bitmap: Bitmap, autoDetected: Boolean)
}
