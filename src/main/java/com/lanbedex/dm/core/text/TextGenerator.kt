package com.lanbedex.dm.core.text

import java.util.UUID

object TextGenerator {

    /**
     * Creates a random string where all invalid file name characters are removed.
     */
    fun randomString(): String {
        // The UUID text is 36 characters, and the result is shorter by each removed character.
        var uuid = UUID.randomUUID().toString()
        INVALID_FILE_NAME_CHARS.forEach { invalidChar ->
            uuid = uuid.replace(invalidChar, "")
        }
        return uuid
    }
}
