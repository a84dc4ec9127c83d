package com.lanbedex.dm.core.networking.progress;

/**
 * Receives the progress of a download as it is read.
 */
public interface DownloadProgressCallback {

    void onProgressEvent(ProgressEvent progressEvent);
}
