/*
 * Keeps one process-wide instance that checks connectivity through ConnectivityManager. init
 * replaces that instance with one built from the given context. getInstance builds one lazily from
 * the application when none exists yet. isConnected only asks whether the active network offers
 * the internet capability. isOnline also requires local data mode to be off and no offline login
 * in the shared preferences.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

/**
 * Reports whether the device has a network connection, and whether the server can be used: a
 * connection, no demo data mode and no offline login.
 */
public final class ConnectionUtil {

    private static ConnectionUtil instance;

    private final Context context;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private ConnectionUtil(Context context) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold an activity alive.
        this.context = context.getApplicationContext();
        // Injection runs in the constructor, so sharedPreferences is set before isOnline can read
        // it.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init(Context context) {
        instance = new ConnectionUtil(context);
    }

    public static ConnectionUtil getInstance() {
        if (instance == null) {
            instance = new ConnectionUtil(InjectionWrapper.getInstance().getLanbedexApplication());
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        // Only the INTERNET capability is checked, not whether the network was validated, so a
        // network behind a captive portal still counts as connected.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean isOnline() {
        return isConnected() && !BootstrapProperties.getInstance().useLocalData() && !sharedPreferences.isOfflineLogin();
    }
}
