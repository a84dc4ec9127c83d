/*
 * Pairs an uploadable file with an optional thumbnail and a type string, whose values the
 * companion constants name.
 */
package com.lanbedex.dm.discussions.ui.conversation

import com.lanbedex.dm.core.networking.UploadableFile

data class PostAttachment(
    val file: UploadableFile,
    val thumbnail: UploadableFile?,
    val type: String
) {
    companion object {
        const val PHOTO = "PHOTO"
        const val FILE = "FILE"
        const val TEXT = "TEXT"
    }
}
