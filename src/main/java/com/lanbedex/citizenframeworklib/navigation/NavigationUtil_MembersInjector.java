/*
 * Fills the four @Inject fields of a NavigationUtil from providers. create stores the providers,
 * and injectMembers takes one value from each and hands it to the matching static setter.
 * NavigationUtil reads customNavigator right after its constructor's inject call, so that call
 * must run injectMembers before the custom menu items are merged in.
 */
package com.lanbedex.citizenframeworklib.navigation;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

// CHECKSTYLE OFF Documentation
public final class NavigationUtil_MembersInjector implements MembersInjector<NavigationUtil> {
    private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

    private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private final Provider<CustomNavigator> customNavigatorProvider;

    /**
     * Private so that instances come only from create; the four providers are kept and consulted
     * again on every injectMembers call.
     */
    private NavigationUtil_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
            Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<CustomNavigator> customNavigatorProvider) {
        this.logoutRequestUtilProvider = logoutRequestUtilProvider;
        this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.customNavigatorProvider = customNavigatorProvider;
    }

    public static MembersInjector<NavigationUtil> create(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
            Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<CustomNavigator> customNavigatorProvider) {
        return new NavigationUtil_MembersInjector(logoutRequestUtilProvider, citizenSharedPreferencesProvider,
                analyticsTrackerProvider, customNavigatorProvider);
    }

    @Override
    public void injectMembers(NavigationUtil instance) {
        // Each get() runs once per injected instance. Any value a provider returns, null included,
        // is assigned as is, which is why the NavigationUtil constructor checks customNavigator
        // for null before using it.
        injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
        injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
        injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
        injectCustomNavigator(instance, customNavigatorProvider.get());
    }

    public static void injectLogoutRequestUtil(NavigationUtil instance,
            BaseLogoutRequestUtil logoutRequestUtil) {
        instance.logoutRequestUtil = logoutRequestUtil;
    }

    public static void injectCitizenSharedPreferences(NavigationUtil instance,
            CitizenSharedPreferences citizenSharedPreferences) {
        instance.citizenSharedPreferences = citizenSharedPreferences;
    }

    public static void injectAnalyticsTracker(NavigationUtil instance,
            AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectCustomNavigator(NavigationUtil instance,
            CustomNavigator customNavigator) {
        // The target field has package access, so this write only compiles from within the same
        // package.
        instance.customNavigator = customNavigator;
    }
}
