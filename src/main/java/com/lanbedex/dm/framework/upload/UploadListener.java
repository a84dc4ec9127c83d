package com.lanbedex.dm.framework.upload;

/**
 * Told about the queued upload as it runs. Each method does nothing unless overridden, so a
 * listener overrides only what it needs.
 */
public abstract class UploadListener {

    public void onUploadStart() {
        // Listeners that only follow the end of uploads need nothing here.
    }

    /**
     * @param requestsLeft the number of requests left, counting the one now being sent.
     */
    public void onUploadProgress(int requestsLeft) {
        // Listeners that show no progress need nothing here.
    }

    public void onIndividualUploadEnd() {
        // Listeners that only follow the whole upload need nothing here.
    }

    /**
     * @param hasErrors whether requests failed and wait for the user.
     */
    public void onUploadEnd(boolean hasErrors) {
        // Listeners that only follow the start or progress need nothing here.
    }
}
