package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import javax.inject.Inject;

/**
 * Signs the user out when the view it is set on is tapped, and shows the sign-in screen.
 */
public class LogoutListener implements View.OnClickListener {

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    private final Context context;

    public LogoutListener(Context context) {
        this.context = context;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onClick(View view) {
        logoutRequestUtil.setContext(context);
        Bundle bundle = new Bundle();
        bundle.putBoolean("loggedOut", true);
        logoutRequestUtil.logout(true, false, bundle);
    }
}
