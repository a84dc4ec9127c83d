package com.lanbedex.dm.framework.forms.callouts

/**
 * A running call-out request. Once the user cancels it, its result is neither cached nor delivered.
 */
class CalloutOperation {

    @Volatile
    var cancelled: Boolean = false
        private set

    fun cancel() {
        cancelled = true
    }
}
