/*
 * Sets the injected fields of MakePaymentActivity from three providers. The logout request util is
 * set through BaseSelfServiceActivity_MembersInjector, and the analytics tracker and shared
 * preferences are set directly. The constructor is private, so create is the only way to build an
 * instance. Each injectMembers call asks every provider again, so whether activities share
 * instances depends on the providers.
 */
package com.lanbedex.cseselfservicelib.payments;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MakePaymentActivity_MembersInjector implements
    MembersInjector<MakePaymentActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private MakePaymentActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  @Override
  public void injectMembers(MakePaymentActivity instance) {
    // The base class's field is set first, then this class's own two fields.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(
        instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  public static MembersInjector<MakePaymentActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new MakePaymentActivity_MembersInjector(
        logoutRequestUtilProvider, analyticsTrackerProvider, lanbedexSharedPreferencesProvider);
  }

  /**
   * These static setters assign the activity's fields directly, which works because those fields
   * are package-private and this class is in the same package.
   */
  public static void injectAnalyticsTracker(
      MakePaymentActivity instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectLanbedexSharedPreferences(
      MakePaymentActivity instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
