/*
 * Opens a fixed web address in a browser when a view is tapped, passing along the analytics
 * tracker and the user link id held in shared preferences.
 */
package com.lanbedex.dm.framework.listeners;

import android.net.Uri;
import android.view.View;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

public class OnURLClickListener implements View.OnClickListener {

    @Inject LanbedexSharedPreferences lanbedexSharedPreferences;
    @Inject AnalyticsTracker analyticsTracker;
    private final Uri websiteUrl;

    public OnURLClickListener(String websiteUrl) {
        // The string is parsed once here, and the injection call fills both @Inject fields;
        // onClick reads both, so the injection must be complete before any click.
        this.websiteUrl = Uri.parse(websiteUrl);
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    @Override
    public void onClick(View view) {
        DeviceUtil.launchURLInBrowser(view.getContext(), websiteUrl, analyticsTracker, lanbedexSharedPreferences.getUserLinkId());
    }
}
