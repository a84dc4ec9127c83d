package com.lanbedex.citizenframeworklib.navigation;

import androidx.core.util.Pair;

import java.util.List;

/**
 * Interface for defining and managing custom navigation items in the Self Service app.
 * This interface allows the Self Service app to handle navigation items that are not
 * part of the default navigation. This allows other modules that depend on the Self Service
 * app to add their own navigation items without changing the default Self Service app.
 */
public interface CustomNavigator {

    /**
     * Returns the custom navigation items, keyed by screen ID.
     *
     * @return List of custom navigation items.
     */
    List<Pair<String, NavigationUtil.NavigationItem>> listCustomNavigationItems();

    /**
     * Returns the unique name of the screen to display.
     *
     * @return The screen ID name of the Appointments screen displayed in SS.
     */
    String getAppointmentsV2ScreenID();

    /**
     * Returns the number of pending items in the given screen.
     *
     * @param screenName Name of the screen to get the badge count for.
     * @return Count of pending items in the screen or 0 if there are no pending items or no pending
     *         items for the given screen.
     */
    int getBadgeCount(String screenName);

    /**
     * Returns the unique name of the screen to display.
     *
     * @return The screen ID name of the Applications screen displayed in SS.
     */
    String getApplicationFormsScreenID();
}
