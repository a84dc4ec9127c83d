/*
 * Holds one timed operation's name, its start and an optional end.
 */
package com.lanbedex.dm.core.logging

data class OperationDuration(val name: String, val startTime: Long) {
    var endTime: Long? = null

    /**
     * Zero until endTime is set; a start of 100 and an end of 250 give 150.
     */
    val duration: Long
        get() = (endTime ?: startTime) - startTime
}
