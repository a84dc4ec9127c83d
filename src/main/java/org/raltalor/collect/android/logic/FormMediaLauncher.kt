package org.raltalor.collect.android.logic

interface FormMediaLauncher {
    fun cameraFilePath(): String
    fun pickPhoto()
}
