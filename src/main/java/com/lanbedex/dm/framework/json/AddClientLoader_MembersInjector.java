/*
 * Supplies AddClientLoader's three @Inject fields from Dagger providers. create wraps the
 * providers, and injectMembers calls each provider's get() once per injection, in field order,
 * passing the value to a static setter. The setters assign the fields directly, which works
 * because the fields are package-private and this class shares the package. Any provider that
 * returns a new instance per get() gives each injected loader its own object.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddClientLoader_MembersInjector implements MembersInjector<AddClientLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private AddClientLoader_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory entry point; the private constructor keeps instances created only through here.
   */
  public static MembersInjector<AddClientLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AddClientLoader_MembersInjector(serverRequestUtilProvider, analyticsTrackerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AddClientLoader instance) {
    // Request utility, analytics tracker, then shared preferences, each fetched fresh from its
    // provider for this instance.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so injection code can set one field without a MembersInjector instance.
   */
  public static void injectServerRequestUtil(AddClientLoader instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectAnalyticsTracker(AddClientLoader instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectSharedPreferences(AddClientLoader instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
