/*
 * Declares one callback that receives a remaining time in milliseconds.
 */
package com.lanbedex.dm.core.sessions

interface SessionTimeoutListener {
    fun onTick(millisecondsRemaining: Long)
}
