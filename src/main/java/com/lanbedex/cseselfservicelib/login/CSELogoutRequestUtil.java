package com.lanbedex.cseselfservicelib.login;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.login.CitizenLogoutRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;

/**
 * Logout request util of this app, working on the CSE data access. After logout the sign-in
 * screen of this app is shown.
 */
public class CSELogoutRequestUtil extends CitizenLogoutRequestUtil {

    public CSELogoutRequestUtil(Context context, CSEDataAccessUtil dataAccessUtil) {
        super(context, dataAccessUtil);
    }

    @Override
    public Intent getLoginScreenIntent(Context context) {
        return new Intent(context, CSELoginActivity.class);
    }
}
