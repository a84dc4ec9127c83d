package com.lanbedex.dm.framework.networking;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which images have been requested from the server during this session, so each is
 * requested only once.
 */
public final class ImageNetworkTracker {

    private static final Set<String> requestedKeys = Collections.synchronizedSet(new HashSet<>());

    private ImageNetworkTracker() {
    }

    public static boolean hasKeyBeenRequested(String key) {
        return requestedKeys.contains(key);
    }

    public static void markKeyRequested(String key) {
        requestedKeys.add(key);
    }

    public static void clear() {
        requestedKeys.clear();
    }
}
