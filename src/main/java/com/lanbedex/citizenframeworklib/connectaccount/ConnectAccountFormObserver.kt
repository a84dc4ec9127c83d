package com.lanbedex.citizenframeworklib.connectaccount

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer class to adapt an observer function so that it can be used as a LiveData [Observer]
 * @property function : The implementation related to the observer
 */
internal class ConnectAccountFormObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    /**
     * Two adapters wrapping the same function compare equal, so a new wrapper can stand in for an
     * earlier one.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    /**
     * Follows the delegate's hash to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    /**
     * method invoked when the observed livedata changes; forwards the value to [function]
     */
    override fun onChanged(t: Any?) {
        function(t)
    }
}
