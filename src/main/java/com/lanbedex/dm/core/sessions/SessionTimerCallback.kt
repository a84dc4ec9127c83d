/*
 * Declares one parameterless callback for implementers to react to a time-out.
 */
package com.lanbedex.dm.core.sessions

interface SessionTimerCallback {
    fun onTimeOut()
}
