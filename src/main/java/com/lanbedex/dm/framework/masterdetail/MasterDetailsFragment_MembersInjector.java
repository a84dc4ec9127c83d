/*
 * Fills the four dependency fields of a MasterDetailsFragment from Dagger providers. The static
 * create method wraps the providers, and injectMembers asks each provider for a value on every
 * call and passes it to a matching static setter, which writes the field directly. The setters can
 * also be called alone to set one field.
 */
package com.lanbedex.dm.framework.masterdetail;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MasterDetailsFragment_MembersInjector implements MembersInjector<MasterDetailsFragment> {
  /**
   * Held for the injector's lifetime and asked for a value again on each injection.
   */
  private final Provider<BaseMenuUtil> menuUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Private, so instances come only from create; the providers are stored without null checks.
   */
  private MasterDetailsFragment_MembersInjector(
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.menuUtilProvider = menuUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<MasterDetailsFragment> create(
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new MasterDetailsFragment_MembersInjector(menuUtilProvider, sharedPreferencesProvider, logoutRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(MasterDetailsFragment instance) {
    // Each provider's get() runs once per injectMembers call, so injecting the same fragment again
    // may give it new objects unless the provider returns a shared one.
    injectMenuUtil(instance, menuUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Writes the field with no null check, so a null argument leaves the fragment with a null menu
   * util.
   */
  public static void injectMenuUtil(MasterDetailsFragment instance, BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }

  public static void injectSharedPreferences(MasterDetailsFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectLogoutRequestUtil(MasterDetailsFragment instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectAnalyticsTracker(MasterDetailsFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
