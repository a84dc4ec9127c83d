/*
 * Turns the callback-based request into a suspending call: init registers a callback that
 * completes a deferred, the request block runs, then the caller awaits the HTTPResult.
 */
package com.lanbedex.dm.framework.networking

import android.content.Context
import android.widget.ProgressBar
import kotlinx.coroutines.CompletableDeferred

suspend fun BaseServerRequestUtil.sendAsyncRequest(
    request: BaseServerRequestUtil.() -> Unit,
    context: Context,
    progressBar: ProgressBar? = null
): HTTPResult {
    val deferred = CompletableDeferred<HTTPResult>()
    init(context, { httpResult -> deferred.complete(httpResult!!) }, progressBar, HTTPExecutionMode.ASYNCHRONOUS)
    request()
    return deferred.await()
}
