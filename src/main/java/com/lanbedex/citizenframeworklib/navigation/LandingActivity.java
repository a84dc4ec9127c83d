package com.lanbedex.citizenframeworklib.navigation;

import android.os.Bundle;

import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.LogUtil;

/**
 * Activity for the primary landing screen once logged in. It uses the FrameLayout to replace the
 * fragment based on menu selection.
 */
public class LandingActivity extends BaseNavigationActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are set before
        // BaseNavigationActivity.onCreate runs.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        LogUtil.debug("LOGIN", "Landing screen loaded.");
        super.onCreate(savedInstanceState);
    }

}
