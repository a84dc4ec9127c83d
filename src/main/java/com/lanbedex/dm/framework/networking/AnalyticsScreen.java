package com.lanbedex.dm.framework.networking;

/**
 * A screen that reports itself to analytics under a name.
 */
public interface AnalyticsScreen {

    String getName();
}
