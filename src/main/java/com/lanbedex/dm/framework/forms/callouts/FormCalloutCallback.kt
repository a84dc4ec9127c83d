package com.lanbedex.dm.framework.forms.callouts

/**
 * Receives the outcome of a call-out started through [FormCalloutLoader].
 */
interface FormCalloutCallback {

    fun onComplete(calloutResult: CalloutResult)

    fun onError(errorMessage: String?)
}
