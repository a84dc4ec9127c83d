package com.lanbedex.dm.core.navigation;

/**
 * Provides information about the navigation state of the application.
 */
public interface NavigationState {
    /**
     * Indicates whether the app is entering a new screen. When the application is being restored and takes the user back
     * to the last active screen, this value is set false. Otherwise this value is set true. Screens that should support
     * restoring to the last used state should check this flag to know if they need to restore that last used state or not.
     *
     * @return true if the application is entering a new screen; otherwise, false and the app should attempt to restore
     * the last used state for the next screen.
     */
    boolean isEnteringNewScreen();

    /**
     * Sets the flag indicating that another screen is entering a new screen or if it needs to restore the last used state
     * of the screen. This setting updates the NavigationState, so that subsequent screens can retrieve the correct flag the next time.
     *
     * @param isEnteringNewScreen indicates whether the app is entering a new screen; otherwise, false, and the app should
     * attempt to restore the last used state for the next screen.
     */
    void setEnteringNewScreen(boolean isEnteringNewScreen);
}
