package com.lanbedex.dm.core.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.lanbedex.dm.core.logging.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware {@link androidx.lifecycle.LiveData} for a single-post events (such as navigation events).
 *
 * <p>
 * SingleLiveEvent only calls the observer once per set value. Note that only one observer is going to be
 * notified of changes.
 *
 * @param <T> The type of Data delivered in this event.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private static final String TAG = "SingleLiveEvent";

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<? super T> observer) {

        // Only a warning. Every observer is still registered, but the first one to run consumes
        // the event.
        if (hasActiveObservers()) {
            LogUtil.warn(TAG, "Multiple observers registered" +" but only one will be notified of changes.");
        }

        // Observe the internal MutableLiveData
        super.observe(owner, value -> {
            // The compare-and-set delivers each value once. Later observers, or a re-observe after
            // rotation, find the flag already cleared.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        // The flag has to be set before dispatch, because super.setValue notifies observers
        // synchronously.
        mPending.set(true);
        super.setValue(value);
    }

    /**
     * Used for calling objects without any arguments.
     */
    @MainThread
    public void call() {
        // A null value just signals the event, with no payload.
        setValue(null);
    }

    /**
     * Used to post events from current running thread without requiring context switch.
     */
    public void postCall() {
        // postValue hands off to setValue on the main thread, so the pending flag is set there
        // too.
        postValue(null);
    }
}
