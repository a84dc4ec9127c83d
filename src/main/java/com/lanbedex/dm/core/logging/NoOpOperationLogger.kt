/*
 * Keeps the timing bookkeeping of MultiOperationLogger but discards every message it would log.
 */
package com.lanbedex.dm.core.logging

class NoOpOperationLogger : MultiOperationLogger() {
    override val tagName: String = "NoOp"

    override fun logMessage(message: String) {
        // no-op
    }
}
