/*
 * Turns an image URI into a stored full-size bitmap plus a thumbnail and tells the UI which key
 * holds them. parseMediaFile does the decoding, the optional file deletion and the scaling on the
 * IO dispatcher. It hands both bitmaps to the shared image loader under a fresh random key. It
 * then posts the list position with that key through processedImages as a one-shot event.
 */
package com.lanbedex.dm.framework.dynamic

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.core.data.ImageConverter
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageLoader
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DynamicScreenViewModel(application: Application) : BaseViewModel(application) {

    internal val dynamicScreenImageLoader: DynamicScreenImageLoader = DynamicScreenImageLoader.instance

    private val _processedImages: SingleLiveEvent<Pair<Int, String>> = SingleLiveEvent()
    val processedImages: LiveData<Pair<Int, String>> = _processedImages

    fun parseMediaFile(uri: Uri, position: Int, deleteOriginalFile: Boolean) {
        viewModelScope.launch {
            val key = UUID.randomUUID().toString()
            withContext(Dispatchers.IO) {
                val scaledBitmap: Bitmap?
                val fullSizeBitmap: Bitmap = ImageConverter.bitmapFromUri(uri, context)
                // The bitmap is already decoded, so the source file can go; the path is checked
                // for null or empty before the non-null assertion.
                if (deleteOriginalFile && TextValidator.isNotNullOrEmpty(uri.path)) {
                    File(uri.path!!).delete()
                }
                val fullSizeByteArrayImage = ImageConverter.getByteArrayFromBitmap(fullSizeBitmap)
                context.resources.let { res ->
                    val maxWidth =
                        res.getDimensionPixelSize(R.dimen.dynamic_image_thumbnail_max_width)
                    val maxHeight =
                        res.getDimensionPixelSize(R.dimen.dynamic_image_thumbnail_max_height)
                    scaledBitmap =
                        ImageConverter.scaleBitmap(maxWidth, maxHeight, fullSizeByteArrayImage)
                }
                // When scaling yields null nothing is saved, yet the key is still posted below.
                if (scaledBitmap != null) {
                    dynamicScreenImageLoader.saveImage(key, fullSizeBitmap, scaledBitmap)
                }
            }
            // Runs only after the IO block has finished, on the coroutine's original context.
            _processedImages.postValue(Pair(position, key))
        }
    }
}
