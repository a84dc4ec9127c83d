/*
 * Keeps the list of upload items for one form field and grows it by copying a picked URI into the
 * form instance directory. processUri does its work on the IO dispatcher: it copies the content,
 * decrypting it when asked, into a file named by the current time, normalises that image, writes a
 * cover preview for PDFs, then appends a FormUploadItem and posts the new list.
 * operationInProgress is true while that work runs. removeItem drops items by id and fires a close
 * event once the list becomes empty. Dependencies are field-injected in init and stay
 * uninitialised if the injection component is null.
 */
package com.lanbedex.dm.documentupload.manage

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.core.data.FileAccessor
import com.lanbedex.dm.core.data.FileValidator
import com.lanbedex.dm.core.data.ImageConverter
import com.lanbedex.dm.core.data.MimeTypeLookups
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.encryption.Encrypter
import com.lanbedex.dm.documentupload.di.DocumentUploadInjectionHelper
import com.lanbedex.dm.documentupload.settings.ImageSizeConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.odk.collect.android.application.Collect
import org.odk.collect.android.utilities.MediaUtils
import org.odk.collect.android.views.uploads.FormUploadItem

class UploadFieldManageViewModel(application: Application) : AndroidViewModel(application) {
    private val _formUploadItemsLiveData = MutableLiveData<List<FormUploadItem>>()
    val formUploadItemsLiveData: LiveData<List<FormUploadItem>> = _formUploadItemsLiveData
    /**
     * Fired by removeItem when the last item is removed, telling the screen to close.
     */
    private val _closeScreenLiveData = SingleLiveEvent<Unit>()
    val closeScreenLiveData: LiveData<Unit> = _closeScreenLiveData
    private val _operationInProgress = MutableLiveData(false)
    val operationInProgress: LiveData<Boolean> = _operationInProgress

    @Inject
    lateinit var imageSizeConfig: ImageSizeConfig

    @Inject
    lateinit var fileAccessor: FileAccessor

    @Inject
    lateinit var encrypter: Encrypter

    init {
        DocumentUploadInjectionHelper.getInstance().documentUploadComponent
            ?.inject(this@UploadFieldManageViewModel)
    }

    /**
     * postValue applies the list later on the main thread, so reading value straight afterwards
     * still returns the old list.
     */
    fun setInitialItems(initialItems: List<FormUploadItem>) {
        _formUploadItemsLiveData.postValue(initialItems)
    }

    fun processUri(
        selectedUri: Uri,
        encrypted: Boolean,
        mimeType: String,
        extension: String,
        label: String?
    ) {
        // Posted before the coroutine starts so observers can show the busy state while the copy
        // runs.
        _operationInProgress.postValue(true)
        val context: Context = getApplication<Application>()
        viewModelScope.launch(Dispatchers.IO) {
            // Save selected Uri as an internal file.
            // !!!Check to see if this is a media URI!!!
            val formInstancePath =
                Collect.getInstance().formController.instancePath.parent
            // The stored file is named by System.currentTimeMillis() with no extension, so its
            // name is all digits.
            val internalPath =
                formInstancePath + File.separator + System.currentTimeMillis()
            // A null result skips the copy and adds no item, but progress is still reset at the
            // end.
            val imageFile =
                FileValidator.validateInternalFilePath(internalPath, getApplication())
            if (imageFile != null) try {
                if (encrypted) {
                    encrypter.decryptStream(
                        context.contentResolver.openInputStream(selectedUri),
                        FileOutputStream(imageFile)
                    )
                } else {
                    MediaUtils.saveURIContentToFile(context, selectedUri, imageFile)
                }
            } catch (e: IOException) {
                throw java.lang.RuntimeException(
                    "Failed to load image from picker: " + selectedUri.encodedPath + ".",
                    e
                )
            }
            var previewPath: String? = null

            if (imageFile != null) {
                // Applied to every saved file whatever its mime type, bounded by the configured
                // maximum width and height.
                ImageConverter.normaliseImageOrientation(
                    imageFile,
                    true,
                    imageSizeConfig.maxImageWidth,
                    imageSizeConfig.maxImageHeight,
                    fileAccessor
                )
                if (MimeTypeLookups.isPDF(mimeType)) {
                    // The cover is rendered from the selected URI, not from the internal copy.
                    val bitmap = PDFCoverExtractor.extractImage(context, selectedUri)
                    if (bitmap != null) {
                        // Only the file name is kept in the item; the full path is built below
                        // from the instance directory.
                        previewPath =
                            System.currentTimeMillis().toString() + "_preview"

                        val internalPath =
                            formInstancePath + File.separator + previewPath
                        try {
                            // The !! throws a NullPointerException if the conversion returns null,
                            // and the IOException catch does not handle that.
                            FileOutputStream(internalPath).use { fout ->
                                fout.write(
                                    ImageConverter.getByteArrayFromBitmap(bitmap)!!
                                )
                            }
                        } catch (e: IOException) {
                            throw java.lang.RuntimeException("Failed to create internal file", e)
                        }
                    }
                }

                // Copies the current list so a new list instance is posted; with no value yet it
                // starts empty, so the first pick yields a one-item list.
                val list = _formUploadItemsLiveData.value?.toMutableList() ?: mutableListOf()
                list.add(
                    FormUploadItem(
                        imageFile.name ?: "",
                        mimeType,
                        label,
                        extension,
                        previewPath
                    )
                )
                _formUploadItemsLiveData.postValue(list)
            }
            // Reached whether or not an item was added, as long as nothing threw.
            _operationInProgress.postValue(false)
        }
    }

    /**
     * Every item with a matching id is removed. If the list ends up empty, including when there
     * was no list at all, the close event fires before the empty list is posted; for example,
     * removing the only item closes the screen.
     */
    fun removeItem(itemID: String) {
        val list = _formUploadItemsLiveData.value?.toMutableList() ?: mutableListOf()
        list.removeAll { it.id == itemID }
        if (list.isEmpty()) {
            _closeScreenLiveData.call()
        }
        _formUploadItemsLiveData.postValue(list)
    }
}
