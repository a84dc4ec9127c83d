package com.lanbedex.cseselfservicelib.login;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;

/**
 * The sign-in screen of this app, the main screen of CSEApplication.
 */
public class CSELoginActivity extends CitizenLoginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the base login members are set for the base
        // setup.
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CitizenLoginRequestUtil createNewCitizenLoginRequestUtil(ProgressBar progressBar) {
        return new CSELoginRequestUtil(this, progressBar);
    }
}
