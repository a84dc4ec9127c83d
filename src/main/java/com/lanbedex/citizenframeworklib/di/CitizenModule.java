/*
 * Bridges a CitizenDataProvider into Dagger. Each @Provides method forwards one request to the
 * provider, and none is scoped, so Dagger calls it again on every request and caches nothing.
 */
package com.lanbedex.citizenframeworklib.di;

import android.app.Application;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;

import dagger.Provides;

@dagger.Module
public class CitizenModule {
    private final Application application;
    /**
     * Set once at construction. Dagger cannot create this module because it has no no-argument
     * constructor, so the component builder must receive an instance.
     */
    private final CitizenDataProvider dataProvider;

    public CitizenModule(Application application, CitizenDataProvider dataProvider) {
        this.application = application;
        this.dataProvider = dataProvider;
    }

    @Provides
    CitizenSharedPreferences citizenSharedPreferences() {
        // A null result fails at the request with NullPointerException, since none of these
        // methods is marked @Nullable.
        return dataProvider.citizenSharedPreferences();
    }

    @Provides
    CustomNavigator customNavigator(){
        return dataProvider.customNavigator();
    }

    @Provides
    CitizenServerRequestUtil citizenServerRequestUtil(){
        return dataProvider.citizenServerRequestUtil();
    }
    @Provides
    CustomDashboardLoader customDashboardLoader(){
        return dataProvider.customDashboardLoader();
    }
    @Provides
    CitizenDataAccess citizenDataAccess() {
        return dataProvider.citizenDataAccess();
    }
    @Provides
    CaseMenuResolver caseMenuResolver(CitizenSharedPreferences citizenSharedPreferences) {
        return dataProvider.caseMenuResolver(citizenSharedPreferences);
    }
    @Provides
    NavigationUtil navigationUtil(){
        return dataProvider.navigationUtil();
    }
}
