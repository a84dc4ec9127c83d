/*
 * Logs the user out when a server call fails as unavailable, unless no one is logged in or the
 * failing function is one of the login, logout or authentication calls listed.
 */
package com.lanbedex.citizenframeworklib.login;

import android.content.Context;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ServerUnavailableHandler;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

public class LogoutServerUnavailableHandler implements ServerUnavailableHandler {

    /**
     * Matched against the function name with exact, case-sensitive equals.
     */
    private static final String[] WHITE_LISTED_FUNCTIONS = {"login", "logout", "authenticateDevice", "biometricLogin"};

    private final BaseLogoutRequestUtil logoutRequestUtil;
    private final LanbedexSharedPreferences sharedPreferences;

    public LogoutServerUnavailableHandler(BaseLogoutRequestUtil logoutRequestUtil,
                                          LanbedexSharedPreferences sharedPreferences) {
        this.logoutRequestUtil = logoutRequestUtil;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onServerUnavailable(Exception exception, Context context, String functionName) {
        // Starts from the current login state, so a user who is not logged in is never sent
        // through logout.
        boolean logUserOut = sharedPreferences.isLoggedIn();
        for (String whiteListedFunction : WHITE_LISTED_FUNCTIONS) {
            // Calls equals on functionName, so a null function name throws NullPointerException.
            if (functionName.equals(whiteListedFunction)) {
                logUserOut = false;
                break;
            }
        }
        if (logUserOut) {
            logoutRequestUtil.logout(true, false, false, null, true);
        }
    }
}
