/*
 * Sets the four dependency fields of a LoginRequestUtil from Dagger providers. create wraps the
 * providers into an injector, and injectMembers asks each provider for a value in a fixed order
 * and passes it to a static setter that writes the matching field. The static setters can also be
 * called alone to set one field without any provider. Values are written as they come, so whatever
 * a provider returns, null included, ends up in the instance.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.login.LoginOperationLogger;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class LoginRequestUtil_MembersInjector implements MembersInjector<LoginRequestUtil> {
    // Each provider is stored rather than its value, so get() runs again on every injectMembers
    // call; whether that yields a new object depends on how the provider is bound.
    private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;

    private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private final Provider<LoginOperationLogger> loginOperationLoggerProvider;

    // Private, so instances come only through create.
    private LoginRequestUtil_MembersInjector(Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
            Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<LoginOperationLogger> loginOperationLoggerProvider) {
        this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
        this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.loginOperationLoggerProvider = loginOperationLoggerProvider;
    }

    public static MembersInjector<LoginRequestUtil> create(
            Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
            Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<LoginOperationLogger> loginOperationLoggerProvider) {
        return new LoginRequestUtil_MembersInjector(baseServerRequestUtilProvider, lanbedexSharedPreferencesProvider, analyticsTrackerProvider, loginOperationLoggerProvider);
    }

    @Override
    public void injectMembers(LoginRequestUtil instance) {
        // If one provider's get() throws, the fields written before it stay set and the later ones
        // are left untouched.
        injectBaseServerRequestUtil(instance, baseServerRequestUtilProvider.get());
        injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
        injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
        injectLoginOperationLogger(instance, loginOperationLoggerProvider.get());
    }

    public static void injectBaseServerRequestUtil(LoginRequestUtil instance,
            BaseServerRequestUtil baseServerRequestUtil) {
        // This is a direct field write, so the field must be visible to this class from the same
        // package; LoginRequestUtil cannot make it private.
        instance.baseServerRequestUtil = baseServerRequestUtil;
    }

    public static void injectLanbedexSharedPreferences(LoginRequestUtil instance,
            LanbedexSharedPreferences lanbedexSharedPreferences) {
        instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
    }

    public static void injectAnalyticsTracker(LoginRequestUtil instance,
            AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectLoginOperationLogger(LoginRequestUtil instance,
            LoginOperationLogger loginOperationLogger) {
        instance.loginOperationLogger = loginOperationLogger;
    }
}
