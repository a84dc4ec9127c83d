/*
 * Callbacks a host gives the upload manage screen: close it, handle a chosen upload option, accept
 * a scanned image path.
 */
package com.lanbedex.dm.documentupload.manage

import org.odk.collect.android.views.uploads.UploadOption

interface UploadFieldManageParent {
    fun dismissUploadFieldManageFragment()
    fun handleUploadOption(uploadOption: UploadOption):Boolean
    fun handleScannedImage(imagePath: String):Boolean
}
