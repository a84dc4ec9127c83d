package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import org.odk.collect.android.logic.FormHelpPreference;

import javax.inject.Inject;

/**
 * Loader of investigations, wired with what loading them from the server and storing them with
 * their forms needs. Nothing in the app asks it to load yet; the component injects it.
 */
public class InvestigationLoader {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    FormHelpPreference formHelpPreference;

    private final Context context;
    private final ProgressBar progressBar;

    public InvestigationLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }
}
