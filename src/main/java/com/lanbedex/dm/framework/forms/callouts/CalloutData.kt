package com.lanbedex.dm.framework.forms.callouts

/**
 * One form call-out: the server function named after `callout://` and the arguments that the form
 * passes to it.
 */
data class CalloutData(val functionName: String, val functionArguments: List<String>)
