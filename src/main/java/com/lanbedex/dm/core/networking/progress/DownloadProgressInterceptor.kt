/*
 * Wraps a response body so its download progress is reported to a DownloadProgressCallback that
 * the caller set as the request tag. Responses whose request has no such tag keep their original
 * body.
 */
package com.lanbedex.dm.core.networking.progress

import com.lanbedex.dm.core.logging.LogUtil
import okhttp3.Interceptor
import okhttp3.Response

class DownloadProgressInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response: Response = chain.proceed(chain.request())

        val builder: Response.Builder = response.newBuilder()


        // A tag that is present but is not a DownloadProgressCallback is only logged, and the body
        // is left as it is.
        val callback = request.tag()
        if (callback == null) {
            LogUtil.debug("There is no progress callback for ${request.url}")
        } else {
            LogUtil.debug("There is a progress callback for ${request.url}")

            if (callback is DownloadProgressCallback) {
                // Forwards progress of the wrapped body to the request's callback
                val downloadProgressListener = DownloadProgressListener { event ->
                    callback.onProgressEvent(event)
                }
                val progressBody = DownloadProgressResponseBody(response.body!!, downloadProgressListener)
                builder.body(progressBody)
            }
        }

        return builder.build()
    }
}
