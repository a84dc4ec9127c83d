/*
 * Adapts a Kotlin function into a LiveData Observer whose equality and hash follow the wrapped
 * function.
 */
package com.lanbedex.dm.framework.forms.instance

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: T) = function(value)
    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
