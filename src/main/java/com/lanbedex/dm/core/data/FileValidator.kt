/*
 * Accepts a path only when it lies under the app's internal files directory or its external files
 * directory, returning the File or null. Both public entry points build a File and delegate to one
 * private check that walks the canonical parent chain.
 */
package com.lanbedex.dm.core.data

import android.content.Context

import com.lanbedex.dm.core.text.TextValidator

import java.io.File

object FileValidator {
    fun validateInternalFilePath(path: String?, context: Context): File? {
        if (TextValidator.isNullOrEmpty(path)) return null
        val file = File(path!!)
        return validateInternalFile(file, context)
    }

    fun validateInternalFile(parent: File, name: String, context: Context): File? {
        val file = File(parent, name)
        return validateInternalFile(file, context)
    }

    private fun validateInternalFile(file: File?, context: Context): File? {
        if (file == null) return null
        val internalDirectory = context.filesDir
        val externalDirectory = context.getExternalFilesDir(null)
        val validParentNames = buildList {
            add(internalDirectory.canonicalPath)
            if (externalDirectory != null) add(externalDirectory.canonicalPath)
        }
        // Canonicalising resolves symlinks and ".." first, so files/../x fails, and canonical
        // parent paths match the canonicalPath strings. A root directory itself gives null, since
        // only its ancestors are compared.
        var parentDirectory = file.canonicalFile.parentFile
        while (parentDirectory != null) {
            if (validParentNames.contains(parentDirectory.path)) return file
            parentDirectory = parentDirectory.parentFile
        }
        return null
    }

}
