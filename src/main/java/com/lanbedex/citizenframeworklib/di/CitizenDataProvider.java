/*
 * Supplies every Citizen object that CitizenModule hands to the Dagger graph. The module holds one
 * implementation and forwards each @Provides method to the matching method here, so the
 * implementation decides which instances are created or reused.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.framework.di.DataProvider;

public interface CitizenDataProvider extends DataProvider {
    CitizenSharedPreferences citizenSharedPreferences();

    CustomNavigator customNavigator();

    CitizenServerRequestUtil citizenServerRequestUtil();

    CustomDashboardLoader customDashboardLoader();

    CitizenDataAccess citizenDataAccess();

    /**
     * Receives the preferences the graph resolved. CitizenModule obtains those from
     * citizenSharedPreferences() on this same provider.
     */
    CaseMenuResolver caseMenuResolver(CitizenSharedPreferences citizenSharedPreferences);

    NavigationUtil navigationUtil();

}
