package com.lanbedex.dm.core.logging;

import android.os.Bundle;

import com.lanbedex.dm.core.text.TextFormatter;
import com.lanbedex.dm.core.text.TextValidator;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Provides Firebase analytics tracker.
 */
public class FirebaseAnalyticsTracker implements AnalyticsTracker {
    /**
     * Maximum length for an event name.
     */
    private static final int MAX_EVENT_NAME_CHAR = 40;

    /**
     * Maximum length for a user property value.
     */
    private static final int MAX_USER_PROPERTY_VALUE = 36;

    private final FirebaseAnalytics analyticsTracker;

    /**
     * Initializes a new instance of the FirebaseAnalyticsTracker class.
     *
     * @param tracker how to track analytics
     */
    public FirebaseAnalyticsTracker(FirebaseAnalytics tracker) {
        this.analyticsTracker = tracker;
    }

    @Override
    public void trackScreen(String screenName, String screenClassName) {

        // Screens without a name are dropped silently; nothing is logged.
        if(TextValidator.isNullOrEmpty(screenName)) {
            return;
        }

        Bundle params = new Bundle();

        // Class fallback order: the given class, then the stack-derived log tag, then the screen
        // name itself.
        if (TextValidator.isNullOrEmpty(screenClassName)) {
            // If there is no screen class use the tag.
            screenClassName = LogUtil.getTagOrDefault(null);

            // If there is no Tag use the screen name.
            if (TextValidator.isNullOrEmpty(screenClassName)) {
                screenClassName = screenName;
            }
        }

        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClassName);
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);

        trackEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    public void trackDuration(String category, String name, long duration) {
        Bundle params = new Bundle();
        params.putLong(FirebaseAnalytics.Param.VALUE, duration);

        if(TextValidator.isNotNullOrEmpty(name)) {
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        }

        // Joined as category_name, e.g. "login" and "submit" give "login_submit"; a null name
        // still yields "login_null". The result is cleaned and capped by trackEvent.
        String eventName = category + "_" + name;

        trackEvent(eventName, params);
    }

    @Override
    public void trackItemViewed(String category, String id, String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);

        trackEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    @Override
    public void trackContentSelected(String itemType, String itemId) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, itemType);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);

        trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * name must not be null. Example: "My Screen: Home" becomes "My_Screen_Home". Spaces are
     * replaced before trim, so trim only strips other whitespace; truncation comes last so the
     * 40-character cap applies to the cleaned name.
     */
    @Override
    public void trackEvent(String name, Bundle params) {
        // Spaces are replaced with underscores and colons are removed from the event name.
        String analyticsEventName = name.replaceAll(" ", "_"); //replace all spaces with _
        analyticsEventName = analyticsEventName.replaceAll(":", ""); //remove any colons
        analyticsEventName = analyticsEventName.trim(); //remove any leading and trailing whitespace
        analyticsEventName = TextFormatter.INSTANCE.truncateString(analyticsEventName, MAX_EVENT_NAME_CHAR); //Max 40 characters

        analyticsTracker.logEvent(analyticsEventName, params);
    }

    @Override
    public void setUserProperty(String name, String value) {
        // Only the value is capped at 36 characters; the property name is passed on unchanged.
        value = TextFormatter.INSTANCE.truncateString(value, MAX_USER_PROPERTY_VALUE); //Max 36 characters
        analyticsTracker.setUserProperty(name, value);
    }
}
