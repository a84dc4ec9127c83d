package com.lanbedex.citizenframeworklib.common

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Suspends the caller until the request started by [getRequest] delivers its HTTPResult. The
 * callback is registered through init before the request runs; the util is passed both as the
 * receiver and as the argument of [getRequest].
 */
suspend fun CitizenServerRequestUtil.sendAsyncCitizenRequest(
    getRequest: CitizenServerRequestUtil.(CitizenServerRequestUtil) -> Unit,
    context: Context
): HTTPResult {
    val deferred = CompletableDeferred<HTTPResult>()
    init(context, { httpResult -> deferred.complete(httpResult!!) }, null, HTTPExecutionMode.ASYNCHRONOUS)
    getRequest(this)
    return deferred.await()
}

/**
 * Starts the activity of [intent] with the default entrance animation.
 */
fun Context.launchIntent(intent: Intent) {
    ActivityNavigator.startActivity(this, intent, true)
}

/**
 * Emits the text of the field after each change, until the collector stops.
 */
fun EditText.textChanges(): Flow<Editable?> = callbackFlow {
    val watcher = doAfterTextChanged { trySend(it) }
    awaitClose { removeTextChangedListener(watcher) }
}
