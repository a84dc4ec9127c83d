/*
 * Implements AnalyticsTracker with every method left empty, so item views, content selections,
 * user properties, screens, events and durations sent to it are dropped and no call has any
 * effect.
 */
package com.lanbedex.dm.core.logging

import android.os.Bundle

class DummyAnalyticsTracker : AnalyticsTracker {
    override fun trackItemViewed(category: String, itemID: String, itemName: String?) {
        // no-op
    }

    override fun trackContentSelected(contentType: String, itemID: String?) {
        // no-op
    }

    override fun setUserProperty(name: String, value: String) {
        // no-op
    }

    override fun trackScreen(screenName: String, className: String) {
        // no-op
    }

    override fun trackEvent(eventName: String, eventPayload: Bundle) {
        // no-op
    }

    override fun trackDuration(type: String, name: String, duration: Long) {
        // no-op
    }
}
