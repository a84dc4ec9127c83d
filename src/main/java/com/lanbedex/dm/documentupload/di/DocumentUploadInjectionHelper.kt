/*
 * Holds a single process-wide slot for the DocumentUploadComponent; getInstance creates the helper
 * lazily, re-checking inside synchronized so two threads cannot both create one.
 */
package com.lanbedex.dm.documentupload.di

class DocumentUploadInjectionHelper {

    var documentUploadComponent: DocumentUploadComponent? = null

    companion object {
        @Volatile
        private var instance: DocumentUploadInjectionHelper? = null

        fun getInstance(): DocumentUploadInjectionHelper {
            return instance ?: synchronized(this) {
                instance ?: DocumentUploadInjectionHelper().also { instance = it }
            }
        }
    }
}
