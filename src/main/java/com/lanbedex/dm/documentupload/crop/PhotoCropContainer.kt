/*
 * Callback that receives the file path of an image once it has been saved.
 */
package com.lanbedex.dm.documentupload.crop

interface PhotoCropContainer {
    fun onImageSaved(imagePath: String)
}
