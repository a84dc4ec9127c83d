package com.lanbedex.dm.core.text

/**
 * Characters that may not appear in a file name on the file systems the app writes to.
 */
val INVALID_FILE_NAME_CHARS = listOf("\\", "/", ":", "*", "?", "\"", "<", ">", "|")
