package com.lanbedex.dm.core.networking.progress

/**
 * This class represents the download progress of a file in percent
 *
 * @property progress the download progress in percent (0 - 100)
 * @property contentLength the number of bytes to download in total
 * @property bytesRead the amount of bytes downloaded so far
 * @property percentIsAvailable true if the value of [contentLength] is available (above 0),
 * otherwise false
 */
data class ProgressEvent(
    val progress: Int,
    val contentLength: Long,
    val bytesRead: Long,
    val percentIsAvailable: Boolean
) {
    /**
     * Create new instance of [ProgressEvent]
     *
     * @param contentLength the number of bytes to download in total
     * @param bytesRead the amount of bytes downloaded so far
     */
    constructor(contentLength: Long, bytesRead: Long) : this(
        progress = (bytesRead / (contentLength / 100f)).toInt(),
        contentLength = contentLength,
        bytesRead = bytesRead,
        percentIsAvailable = (contentLength > 0)
    )
}
