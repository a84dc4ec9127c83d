/*
 * Gives static helpers that combine two hashes, render a class name with named field values, and
 * close various resource types, including a blocking executor shutdown. closeResource picks the
 * release call from the object's runtime type and falls through to unsupported, which throws for
 * anything not listed, null included.
 */
package com.lanbedex.citizenframeworklib.chats

import android.content.ContentProviderClient
import android.content.res.TypedArray
import android.drm.DrmManagerClient
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Build
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object ChatCaseBackports {
    fun combineHashes(first: Any?, second: Any?): Int {
        // Null hashes as 0, so hashes 2 and 3 give 2*31+3 = 65.
        return Objects.hashCode(first) * 31 + Objects.hashCode(second)
    }

    fun describe(values: Array<Any?>, klass: Class<*>, classInfo: String): String {
        // Same semantics as Java's String.split: trailing empty names are dropped
        val fieldNames: Array<String> = if (classInfo.isEmpty()) arrayOf() else classInfo.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        val sb = StringBuilder()
        sb.append(klass.getSimpleName()).append("[")
        // values needs at least as many entries as there are names, or indexing throws.
        for (i in fieldNames.indices) {
            sb.append(fieldNames[i]).append("=").append(values[i])
            if (i != fieldNames.size - 1) sb.append(", ")
        }
        sb.append("]")
        return sb.toString()
    }

    fun closeResource(o: Any?) {
        // AutoCloseable is checked first, so a type that also matches a later branch is closed
        // here.
        if (o is AutoCloseable) o.close()
        else if (o is ExecutorService) shutdownExecutor(o)
        else if (o is TypedArray) o.recycle()
        else if (o is MediaMetadataRetriever) o.release()
        else if (o is MediaDrm) o.release()
        else if (o is DrmManagerClient) o.release()
        else if (o is ContentProviderClient) o.release()
        else unsupported(o)
    }

    fun shutdownExecutor(executorService: ExecutorService) {
        // Above SDK M, the shared common pool is left running and not shut down.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && executorService === ForkJoinPool.commonPool()) {
            return
        }
        if (executorService.isTerminated) return
        executorService.shutdown()
        var interrupted = false
        var terminated = false
        // Waits in one-day slices until the executor terminates, however long that takes.
        while (!terminated) {
            try {
                terminated = executorService.awaitTermination(1, TimeUnit.DAYS)
            } catch (e: InterruptedException) {
                // Only the first interrupt forces shutdownNow; later ones just keep the wait
                // going.
                if (!interrupted) {
                    executorService.shutdownNow()
                    interrupted = true
                }
            }
        }
        // Restores the interrupt flag swallowed during the wait, so callers still see it.
        if (interrupted) Thread.currentThread().interrupt()
    }

    /**
     * The Nothing return type lets this throw sit in any expression branch.
     */
    fun unsupported(o: Any?): Nothing {
        throw IllegalArgumentException()
    }
}
