/*
 * Stand-in for androidx.compose.runtime:runtime-livedata (LiveData.observeAsState), which no
 * registry here serves at the Compose 1.7.x line the build uses. Only the two observeAsState
 * forms are given: the State follows the LiveData while the composition's lifecycle owner is
 * at least STARTED, and the observer is removed when the call leaves the composition.
 */
package androidx.compose.runtime.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Starts observing this LiveData and represents its values as a State; null until it has a value.
 */
@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> = observeAsState(value)

/**
 * Starts observing this LiveData and represents its values as a State; [initial] until it has a
 * value.
 */
@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {
    val lifecycleOwner = LocalLifecycleOwner.current
    val state = remember {
        @Suppress("UNCHECKED_CAST")
        mutableStateOf(if (isInitialized) value as T else initial)
    }
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { state.value = it }
        observe(lifecycleOwner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
