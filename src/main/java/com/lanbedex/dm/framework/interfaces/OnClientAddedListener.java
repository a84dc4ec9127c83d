package com.lanbedex.dm.framework.interfaces;

/**
 * Told before and after a client is added.
 */
public interface OnClientAddedListener {
    void onBeforeAdd();

    void onAfterAdd();
}
