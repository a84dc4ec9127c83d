package com.lanbedex.dm.framework.networking;

/**
 * Whether HTTPUtil calls the server on the caller's thread or in an HTTPAsyncTask.
 */
public enum HTTPExecutionMode {
    SYNCHRONOUS,
    ASYNCHRONOUS
}
