package com.lanbedex.dm.core.networking.progress

/**
 * Receives the progress of a response body as it is read.
 */
fun interface DownloadProgressListener {
    fun update(event: ProgressEvent)
}
