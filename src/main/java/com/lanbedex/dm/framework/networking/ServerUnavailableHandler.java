package com.lanbedex.dm.framework.networking;

import android.content.Context;

/** Implementations of this interface contains logic to handle server unavailability. */
@FunctionalInterface
public interface ServerUnavailableHandler {

    /**
     * Handles server exceptions.
     * @param exception     Server exception
     * @param context       Current context
     * @param functionName  Name of the request function
     */
    void onServerUnavailable(final Exception exception, final Context context, final String functionName);

}
