package com.lanbedex.cseselfservicelib.common;

import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;

/**
 * Screen navigator of this app. Navigation and the drawer share one object, the NavigationUtil
 * singleton that CSEApplication initialises, so screen requests from messages and cards reach the
 * landing screen that observes it.
 */
public final class CSScreenNavigator {

    private CSScreenNavigator() {
    }

    /**
     * @return the NavigationUtil singleton; it must have been initialised.
     */
    public static NavigationUtil getInstance() {
        return NavigationUtil.getInstance();
    }
}
