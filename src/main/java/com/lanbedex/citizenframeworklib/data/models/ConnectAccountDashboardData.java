/*
 * A dashboard card whose texts come from the custom text map in shared preferences, loaded once
 * per instance and then reused. Its single action depends on how many back-end system
 * configurations the database holds when listActions runs, and shouldShowCard hides the card once
 * an account is connected.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.dm.core.data.ContextUnwrapper;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dashboard widget to encourage user to connect their account.
 */
public class ConnectAccountDashboardData extends DashboardData {
    /**
     * Filled on first use and never refreshed, so later changes to the stored custom text do not
     * reach this instance.
     */
    private Map<String, String> customTextMap;

    private Map<String, String> getCustomTextMap(Context context) {
        if (customTextMap == null) {
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            customTextMap = citizenSharedPreferences.getCustomText();
        }

        return customTextMap;
    }

    @Override
    public String getPrimaryText(Context context) {
        return getCustomTextMap(context).get("CONNECT_ACCOUNT_DASHBOARD_CARD_TITLE");
    }

    @Override
    public String getSecondaryText(Context context) {
        return "";
    }

    @Override
    public String getDescriptionText(Context context) {
        return getCustomTextMap(context).get("CONNECT_ACCOUNT_DASHBOARD_CARD_BODY");
    }

    @Override
    public int getDescriptionMaxLines() {
        // The description is never cut short by a line limit.
        return Integer.MAX_VALUE;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_connect_account_dashboard);
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actionList = new ArrayList<>();
        String actionText = getCustomTextMap(context).get("CONNECT_ACCOUNT_DASHBOARD_CARD_ACTION");
        // Every back-end system configuration is read inside a database Transaction on each call,
        // so the choice follows the current stored count.
        List<BackEndSystemConfiguration> beSystemConfigurations = Transaction.get(new Transaction.Getter<List<BackEndSystemConfiguration>>() {
            @Override
            public List<BackEndSystemConfiguration> get() throws Exception {
                return BackEndSystemConfigurationDao.getInstance().readAll();
            }
        });
        // With a single back-end system, connect directly; otherwise show the systems screen.
        if(beSystemConfigurations.size() == 1) {
            actionList.add(new Action(actionText, getOnClickListener()));
        } else {
            // With zero configurations, or two or more, the action opens the "SYSTEMS" screen.
            actionList.add(new Action(actionText, "SCREEN", "SYSTEMS"));
        }

        return actionList;
    }

    private View.OnClickListener getOnClickListener() {
        return view -> {
            Context context = view.getContext();
            // The view's context may be a wrapper, so it is unwrapped to find the Activity; when
            // none is found the click does nothing.
            Activity activity = ContextUnwrapper.INSTANCE.findActivity(context);
            if (activity != null) {
                ((CitizenApplication)activity.getApplication()).launchConnectAccount(activity, true, false);
            }
        };
    }

    @Override
    public boolean shouldShowCard(boolean isAccountConnected) {
        // The card is shown only while no account is connected.
        return !isAccountConnected;
    }
}
