/*
 * Keeps a process-wide list of HTTPUtil requests in flight so they can be cancelled all at once,
 * by function-name tag, or by their sync flag. Callers add a request when it starts and remove it
 * when it ends. Each cancel method iterates over a copy of the list, so list changes made while
 * cancelling do not break the loop.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.core.logging.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class NetworkRequestManager {

    // Class should be singleton (because network canceling should be done for all requests).
    private static NetworkRequestManager instance;

    private NetworkRequestManager() {

    }

    /**
     * Plain ArrayList, so the same request can be added twice, and remove drops only the first
     * match.
     */
    private final List<HTTPUtil> inProgressRequests = new ArrayList<>();

    public static NetworkRequestManager getInstance() {
        if (instance == null) {
            instance = new NetworkRequestManager();
        }
        return instance;
    }

    public void addNetworkRequest(final HTTPUtil httpUtil) {
        inProgressRequests.add(httpUtil);
    }

    public void removeNetworkRequest(final HTTPUtil httpUtil) {
        inProgressRequests.remove(httpUtil);
    }

    public void cancelAllRequests() {
        // Iterating a copy keeps the loop valid if cancel() changes inProgressRequests.
        for (final HTTPUtil httpUtil : new ArrayList<>(inProgressRequests)) {
            if (httpUtil != null) {
                httpUtil.cancel();
            }
        }

        // Cleared after the loop, so every entry is dropped even when its cancel() did nothing.
        inProgressRequests.clear();
    }

    public void cancelRequestsWithTags(String... tags) {
        final List<String> tagsToCancel = Arrays.asList(tags);
        final Iterator<HTTPUtil> iterator = new ArrayList<>(inProgressRequests).iterator();
        while (iterator.hasNext()) {
            final HTTPUtil httpUtil = iterator.next();
            // Matching is exact equality on functionName; with no tags passed, nothing is
            // cancelled.
            if (httpUtil != null && tagsToCancel.contains(httpUtil.functionName)) {
                httpUtil.cancel();
                // A cancelled request may already have removed itself; removing it again is harmless.
                inProgressRequests.remove(httpUtil);
                LogUtil.error("REQUEST", "Cancelling request " + httpUtil.functionName);
            }
        }
    }

    public boolean cancelSyncRequests() {
        boolean anyRequestCanceled = false;
        final Iterator<HTTPUtil> iterator = new ArrayList<>(inProgressRequests).iterator();
        while (iterator.hasNext()) {
            final HTTPUtil httpUtil = iterator.next();
            // The && short-circuits, so cancel() runs only on sync requests, and an entry is
            // removed and counted only when cancel() returns true.
            if (httpUtil != null && httpUtil.isSyncRequest() && httpUtil.cancel()) {
                // A cancelled request may already have removed itself; removing it again is harmless.
                inProgressRequests.remove(httpUtil);
                LogUtil.error("REQUEST", "Cancelling request " + httpUtil.functionName);
                anyRequestCanceled = true;
            }
        }
        // True if at least one sync request reported a successful cancel; false for an empty list.
        return anyRequestCanceled;
    }

}
