/*
 * Wraps another OkHttp body and delegates its metadata unchanged. source() returns a buffered
 * source over a counting ForwardingSource, so each read that pulls bytes from the wrapped body
 * updates the listener.
 */
package com.lanbedex.dm.core.networking.progress

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * A response body that reports to the listener how many of its bytes have been read.
 */
class DownloadProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: DownloadProgressListener
) : ResponseBody() {

    /**
     * Lazy, so the wrapped source is wrapped only once and every caller of source() shares the
     * same counter.
     */
    private val bufferedSource: BufferedSource by lazy { countingSource(responseBody.source()).buffer() }

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource = bufferedSource

    private fun countingSource(source: Source): Source {
        return object : ForwardingSource(source) {
            private var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                if (bytesRead != -1L) {
                    totalBytesRead += bytesRead
                    // Sends the running total together with contentLength(), which is -1 when the
                    // length is unknown; end of stream (-1) reports nothing.
                    progressListener.update(ProgressEvent(contentLength(), totalBytesRead))
                }
                return bytesRead
            }
        }
    }
}
