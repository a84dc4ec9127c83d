package com.lanbedex.dm.framework.forms.instance

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<in T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override val functionDelegate: Function<*> get() = function
    override fun onChanged(value: T) = function(value)
    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * count as one observer when observers are compared.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()
}
