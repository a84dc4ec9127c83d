package com.lanbedex.citizenframeworklib.forms

import android.app.Application
import android.content.res.AssetManager

import com.lanbedex.citizenframeworklib.R

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import javax.inject.Inject

/**
 * Utility for copying local forms for editing.
 *
 * @param application Used to get access to assets directory
 */
class LocalFormLoader @Inject constructor(application: Application) {

    private val assetManager: AssetManager = application.assets
    private val formLocale: String

    /**
     * Contructor to get location of form based on locale
     */
    init {
        // The locale folder name comes from a string resource. An empty value means the assets
        // root.
        this.formLocale = application.getString(R.string.form_locale)
    }

    /**
     * Check if a form exists in assets.
     *
     * @param fileName The filename of the form.
     * @return true if a form with the filename exists, false otherwise.
     */
    fun exists(fileName: String?): Boolean = fileName != null && searchAssets(fileName) != null

    /**
     * Open an asset and copy write the contents to an output stream.
     *
     * @param fileName      The filename of the form in assets.
     * @param outputStream  The outputStream to write the form to.
     */
    @Throws(IOException::class)
    fun copyForm(fileName: String?, outputStream: OutputStream) {
        val path = searchAssets(fileName) ?: throw IOException("Form file does not exist.")
        val inputStream = assetManager.open(path)
        copyFile(inputStream, outputStream)
    }

    private fun copyFile(inputStream: InputStream, outputStream: OutputStream) {
        // Both streams are closed, including the caller's output stream.
        inputStream.use { input ->
            outputStream.use { output -> input.copyTo(output) }
        }
    }

    private fun searchAssets(fileName: String?): String? {
        // The locale folder is searched first. list() returns bare names, so the folder is
        // prefixed to form an openable path.
        assetManager.list(this.formLocale)?.forEach { asset ->
            if (asset == fileName) {
                if (formLocale.isNotEmpty()) {
                    return this.formLocale + File.separator + asset
                }
                return asset
            }
        }
        // Falls back to the assets root only when a locale folder was searched first. With an
        // empty locale the root was already listed.
        if (this.formLocale != "") {
            assetManager.list("")?.forEach { asset ->
                if (asset == fileName) {
                    return asset
                }
            }
        }
        // A null fileName never matches, so copyForm throws IOException for it.
        return null
    }
}
