/*
 * Fills the injectable fields of a ConnectAccountFormActivity from four Dagger providers. create
 * only stores the providers. Each injectMembers call then asks every provider for one value and
 * writes it onto the given instance. The base activity's logout util is set through
 * BaseSelfServiceActivity's own injector first, and this class's three fields follow. The static
 * inject methods let other generated code set a single field without the whole injector.
 */
package com.lanbedex.citizenframeworklib.connectaccount;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConnectAccountFormActivity_MembersInjector implements MembersInjector<ConnectAccountFormActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * This is a second provider of the same type: the first feeds the base activity's logout util,
   * and this one feeds the field set by injectLogoutRequestUtil below.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2;

  private ConnectAccountFormActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider2 = logoutRequestUtilProvider2;
  }

  public static MembersInjector<ConnectAccountFormActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2) {
    return new ConnectAccountFormActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider, sharedPreferencesProvider, logoutRequestUtilProvider2);
  }

  @Override
  public void injectMembers(ConnectAccountFormActivity instance) {
    // Base class members come before subclass members. Whether each get() call returns a new
    // object or a shared one depends on the provider's scope, not on this class.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider2.get());
  }

  public static void injectAnalyticsTracker(ConnectAccountFormActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectSharedPreferences(ConnectAccountFormActivity instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * This writes the field directly, so logoutRequestUtil in the activity must not be private.
   */
  public static void injectLogoutRequestUtil(ConnectAccountFormActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
