package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Hands a change of the network state to the network status indicator.
 */
public final class NetworkStateChangeReporter {

    private NetworkStateChangeReporter() {
    }

    public static void refreshNetwork(Context context) {
        NetworkStatusIndicatorReceiver.getInstance().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
