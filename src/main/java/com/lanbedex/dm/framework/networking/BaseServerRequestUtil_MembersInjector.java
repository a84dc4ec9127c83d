/*
 * Sets the three injected fields of a BaseServerRequestUtil for Dagger: the file cache helper, the
 * shared preferences and the analytics tracker. create keeps one provider per field. Each
 * injectMembers call asks every provider for a value and assigns it through the matching static
 * method. That method writes the field directly, so the fields must stay visible within this
 * package.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseServerRequestUtil_MembersInjector implements MembersInjector<BaseServerRequestUtil> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private BaseServerRequestUtil_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<BaseServerRequestUtil> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new BaseServerRequestUtil_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(BaseServerRequestUtil instance) {
    // Each provider is asked again on every injection, so whether two request helpers share a
    // dependency depends on that provider's scope.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // The fields are set in declaration order. No inject method reads another field, so this order
    // is not relied on.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectFileCacheUtil(BaseServerRequestUtil instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(BaseServerRequestUtil instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(BaseServerRequestUtil instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
