package com.lanbedex.cseselfservicelib.login;

import android.app.Activity;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.login.BaseScreenInterceptorActivity;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;

/**
 * Screen interceptor activity backed by the CSE shared preferences. Custom implementation will call Login activity
 */
public class CSEScreenInterceptorActivity extends BaseScreenInterceptorActivity {

	@Override
	public CitizenSharedPreferences getSharedPreferences() {
		// Returns null rather than calling getInstance before the preferences exist; callers must
		// handle null.
		if (CSESharedPreferences.isInstantiated()) {
			return CSESharedPreferences.getInstance();
		} else {
			return null;
		}
	}

	@Override
	public Class<? extends Activity> getLoginActivityClass() {
		return CSELoginActivity.class;
	}
}
