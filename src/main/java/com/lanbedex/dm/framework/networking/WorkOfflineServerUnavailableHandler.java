package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In case of server is unavailable, set "Work Offline" mode and broadcast the error message.
 * This class do not have ability to restore server connection.
 */
public class WorkOfflineServerUnavailableHandler implements ServerUnavailableHandler {

    private final LanbedexSharedPreferences sharedPreferences;

    public WorkOfflineServerUnavailableHandler(final LanbedexSharedPreferences preferences) {
        this.sharedPreferences = preferences;
    }

    @Override
    public void onServerUnavailable(final Exception exception, final Context context, final String functionName) {
        // Expects the server's JSON error body in the message of the exception's cause. A null or
        // empty message skips the broadcast, but offline mode is still set below.
        final Throwable cause = exception.getCause();
        final String jsonMessage = cause != null ? cause.getMessage() : null;

        if (TextValidator.isNotNullOrEmpty(jsonMessage)) {
            try {
                final JSONObject errorJson = new JSONObject(jsonMessage);
                // A body without "message" still broadcasts, with an empty string.
                final String message = errorJson.optString("message", "");

                final Intent intent = new Intent("serverError");
                intent.putExtra("errorMessage", message);
                intent.putExtra("functionName", functionName);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (JSONException e) {
                // A body that cannot be parsed is only logged. The offline switch and indicator
                // refresh below still run.
                LogUtil.error(getClass().getSimpleName(), e);
            }
        }
        // Set login state to offline
        sharedPreferences.setOfflineLogin(true);
        // This call is to update the network indicator so that it displays the correct status
        NetworkStateChangeReporter.refreshNetwork(context);
    }

}
