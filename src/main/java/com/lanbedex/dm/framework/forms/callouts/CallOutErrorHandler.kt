package com.lanbedex.dm.framework.forms.callouts

/**
 * The screen that shows the error of a failed form call-out.
 */
interface CallOutErrorHandler {
    fun onCallOutError(errorMessage: String)
}
