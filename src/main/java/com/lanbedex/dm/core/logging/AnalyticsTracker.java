package com.lanbedex.dm.core.logging;

import android.os.Bundle;

/**
 * Provides analytics tracking.
 */
public interface AnalyticsTracker {
    /**
     * Tracks the start of the specified class.
     *
     * @param screenName the screen.
     * @param screenClass the fully qualified class name.
     */
    void trackScreen(String screenName, String screenClass);

    /**
     * Tracks time duration for the given category and event.
     *
     * @param category the category of the event.
     * @param name the name of the event.
     * @param duration captured in milliseconds.
     */
    void trackDuration(String category, String name, long duration);

    /**
     * Tracks an item being viewed.
     *
     * @param category the category of the event.
     * @param id the id of the item being viewed.
     * @param name the name of the item being viewed.
     */
    void trackItemViewed(String category, String id, String name);

    /**
     * Tracks content being selected.
     *
     * @param itemType the type of the item being viewed.
     * @param itemId the id of the item being viewed.
     */
    void trackContentSelected(String itemType, String itemId);

    /**
     * Tracks custom event.
     *
     * @param name the name of the custom event.
     * @param params list of parameters that will be sent with custom event.
     */
    void trackEvent(String name, Bundle params);

    /**
     * Sets a user property.
     *
     * @param name the name of the user property.
     * @param value the value of the user property.
     */
    void setUserProperty(String name, String value);
}
