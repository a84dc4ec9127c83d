package com.lanbedex.dm.framework.networking

import com.lanbedex.dm.core.networking.progress.DownloadProgressInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The one OkHttpClient every HTTPUtil posts with, so connections are shared. Its interceptor
 * reports download progress to a request tagged with a DownloadProgressCallback.
 */
object DMOkHttpClientProvider {

    private const val TIMEOUT_SECONDS = 120L

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addNetworkInterceptor(DownloadProgressInterceptor())
            .build()
    }

    fun provideOkHttpClient(): OkHttpClient = okHttpClient
}
