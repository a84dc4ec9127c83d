/*
 * Declares how form code asks for a camera file path and a photo pick.
 */
package org.odk.collect.android.logic

interface FormMediaLauncher {
    fun cameraFilePath(): String
    fun pickPhoto()
}
