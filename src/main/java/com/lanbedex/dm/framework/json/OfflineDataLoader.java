package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.MultiOperationLogger;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.dynamic.User;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.logic.FormHelpPreference;

/**
 * Base class for building loaders for the data required for offline usage.
 */
public abstract class OfflineDataLoader {

    private static final String LOG_OLD_DATA = "Clearing old data";
    private OfflineDataRequest.OfflineDataRequestListener dataLoadedListener;
    /**
     * Set by cancelOperation and checked only by saveConfiguration. It is never reset to false.
     */
    private boolean cancelled;

    /**
     * Apply the configuration items from the offline data request to the app.
     *
     * @param context             The current Context or Application context if called from a receiver.
     * @param sharedPreferences   Shared preferences containing application state.
     * @param fileCacheUtil       File required for caching configuration details.
     * @param jsonData            The JSON data returned from the offline request.
     * @param formHelpPreferences Form help data must be refreshed after new configuration created.
     * @param multiOperationLogger Logger used to record the start and end of each operation.
     */
    protected void saveConfiguration(
            Context context,
            LanbedexSharedPreferences sharedPreferences,
            BaseFileCacheUtil fileCacheUtil,
            JSONObject jsonData,
            FormHelpPreference formHelpPreferences,
            MultiOperationLogger multiOperationLogger) {
        // Once cancelled, nothing is cleared and no configuration is saved.
        if (!cancelled) {
            multiOperationLogger.logOperationStart(LOG_OLD_DATA);
            // Old data and the file cache are cleared before the new configuration is saved. This
            // happens even when jsonData is null.
            clearLocalData(context, sharedPreferences, formHelpPreferences);
            fileCacheUtil.clear();
            multiOperationLogger.logOperationEnd(LOG_OLD_DATA);
            if (jsonData != null) {
                sharedPreferences.saveConfiguration(jsonData, multiOperationLogger);
            }
        }
    }

    /**
     * Store any custom data in the received JSON. This is stored for the current user.
     *
     * @param offLineDataAsJson The data retrieved from the server.
     * @param preferences       Shared preferences for the app.
     * @param userID            The internal ID of the current user.
     * @throws SQLException If an error occurs whilst accessing the database.
     */
    protected void saveUserCustomData(JSONObject offLineDataAsJson, LanbedexSharedPreferences preferences, String userID) throws SQLException {
        if (offLineDataAsJson != null) {
            // -1 stands for absent. Any count of 0 or more is stored, so 0 does reset the count.
            int unReadMessages = offLineDataAsJson.optInt("unreadMessagesCount", -1);
            if (unReadMessages > -1) {
                preferences.setNewMessageNotificationCount(unReadMessages);
            }

            JSONArray customData = offLineDataAsJson.optJSONArray("userCustomData");
            List<DynamicData> dynamicDataList = new ArrayList<>();
            // Each item needs string fieldID and value. A missing one throws before anything is
            // inserted, because inserts start only after the whole array parses.
            if (customData != null && customData.length() > 0) {
                for (int i = 0; i < customData.length(); i++) {
                    try {
                        JSONObject customDataItem = customData.getJSONObject(i);
                        DynamicData dynamicData = new DynamicData();
                        dynamicData.setFieldID(customDataItem.getString("fieldID"));
                        dynamicData.setValue(customDataItem.getString("value"));
                        // Without a userID, items are inserted with no relatable set.
                        if (userID != null) {
                            dynamicData.setRelatable(new User(userID));
                        }
                        dynamicDataList.add(dynamicData);
                    } catch (JSONException e) {
                        throw new RuntimeException("Failed to parse user custom data.", e);
                    }
                }
            }

            if (!dynamicDataList.isEmpty()) {
                DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
                for (DynamicData dynamicData : dynamicDataList) {
                    // Every item is inserted. Existing records for the same field are not looked
                    // up here.
                    dynamicDataDAO.insert(dynamicData);
                }
            }
        }
    }

    protected void onDataDownloaded(Context applicationContext) {
        // The broadcast goes out before the listener is told the data loaded.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(new Intent("offlineDataParsingBegin"));

        if (dataLoadedListener != null) {
            dataLoadedListener.onDataLoaded();
        }
    }

    protected void onParsingComplete(boolean success) {
        if (dataLoadedListener != null) {
            dataLoadedListener.onRequestComplete(success);
        }
    }

    private void clearLocalData(Context context, LanbedexSharedPreferences sharedPreferences, FormHelpPreference formHelpPreferences) {
        // The local database and flags are wiped only when a refresh was requested. The request
        // flag is cleared in the same step, so the next save keeps data.
        if (sharedPreferences.isRefreshLocalData()) {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
            databaseHelper.clearDB();
            LocationUtil.getInstance(context).clearExpiredCachedLocations();
            sharedPreferences.setInvestigationListLoaded(false);
            sharedPreferences.setRemindersLoaded(false);
            sharedPreferences.setRefreshLocalData(false);
            sharedPreferences.resetVisitsLoaded();
            sharedPreferences.setLastMessageDateTime(null);
            sharedPreferences.setMessagesLoaded(false);
            sharedPreferences.clearNewInvestigationIDs();
            sharedPreferences.clearNewIntakeIDs();
            sharedPreferences.clearConfigDateTime();
            sharedPreferences.clearIDsDownloadedForSession();
            if (formHelpPreferences != null) {
                formHelpPreferences.clear();
            }
        }
    }

    /**
     * Used to listen out for the data being downloaded and parsed.
     *
     * @param dataLoadedListener The listener to notify of received data.
     */
    public void setDataLoadedListener(OfflineDataRequest.OfflineDataRequestListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    /**
     * Cancels the request for data.
     */
    public void cancelOperation() {
        // The flag is set first, so a saveConfiguration that runs afterwards skips clearing and
        // saving.
        cancelled = true;
        // Cancels requests tagged with getOfflineFunctionName(). That method is package-private,
        // so only a subclass in this package can override it.
        NetworkRequestManager.getInstance().cancelRequestsWithTags(getOfflineFunctionName());
    }

    String getOfflineFunctionName() {
        return "";
    }

    boolean isCancelled() {
        return cancelled;
    }
}
