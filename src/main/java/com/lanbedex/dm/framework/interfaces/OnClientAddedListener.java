package com.lanbedex.dm.framework.interfaces;

/**
 * Told after a client has been added.
 */
public interface OnClientAddedListener {
    void onAfterAdd();
}
