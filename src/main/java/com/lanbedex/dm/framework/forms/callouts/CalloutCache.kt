package com.lanbedex.dm.framework.forms.callouts

class CalloutCache {
    private val cache = mutableMapOf<String, CalloutResult>()


    fun set(key:CalloutData, calloutResult: CalloutResult) {
        // Calls without arguments are never cached, and there is one entry per function name, so a
        // newer result replaces the older one.
        if (key.functionArguments.isNotEmpty()) {
            cache[key.functionName] = calloutResult
        }
    }

    // A cached result is only returned when it was produced with the same function arguments
    fun get(calloutData: CalloutData): CalloutResult? {
        val calloutResult = cache[calloutData.functionName]

        return if (calloutResult?.calloutData?.functionArguments == calloutData.functionArguments) {
            calloutResult
        } else null
    }
}
