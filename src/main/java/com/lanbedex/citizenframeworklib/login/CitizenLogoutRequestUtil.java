/*
 * Ends a citizen session. cleanUp runs the base logout clean-up, then clears the citizen data
 * store, the temporary cache file, every stored preference and the tracked thumbnails. Server
 * requests for logout go through a fresh asynchronous CitizenServerRequestUtil, built only after
 * all pending network requests are cancelled. Subclasses remain abstract and supply whatever the
 * base class still requires.
 */
package com.lanbedex.citizenframeworklib.login;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.avatars.ThumbnailTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * Logout request util that, on clean-up, clears the citizen data, the preferences, the temp file cache and
 * the tracked thumbnails.
 */
public abstract class CitizenLogoutRequestUtil extends BaseLogoutRequestUtil {
    private final CitizenDataAccess citizenDataAccess;

    public CitizenLogoutRequestUtil(Context context, CitizenDataAccess citizenDataAccess) {
        super(context);
        // Kept so cleanUp can clear the citizen data that the base logout does not know about.
        this.citizenDataAccess = citizenDataAccess;
    }

    @Override
    public void cleanUp() {
        // The base clean-up runs before any citizen-specific state is cleared.
        super.cleanUp();

        this.citizenDataAccess.clearData();
        // Built over the inherited context rather than injected, so it reaches the same stored
        // preferences that getSharedPreferences returns.
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(context);
        SelfServiceFileCacheUtil.getInstance().deleteTempFile();
        preferences.clearAll();
        ThumbnailTracker.INSTANCE.clear();

    }


    @Override
    public BaseServerRequestUtil getServerRequestUtil(Context context, ProgressBar progressBar) {
        // Getting the util has a side effect: every in-flight request is cancelled first, so older
        // calls cannot complete after logout starts.
        NetworkRequestManager.getInstance().cancelAllRequests();
        return new CitizenServerRequestUtil(context, null, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
    }

    @Override
    public LanbedexSharedPreferences getSharedPreferences() {
        // Returns a new wrapper on each call, typed as the framework base class.
        return new CitizenSharedPreferences(context);
    }

}
