/*
 * Assigns the click listener's four injected fields from dependency providers. create builds an
 * injector holding one provider per field. injectMembers pulls a value from each provider and
 * writes it through the matching static setter, and each setter can also be called alone to set
 * one field. The setters write the listener's package-private fields directly, which works because
 * this class sits in the same package.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Instances come only from create, since the constructor is private.
 */
public final class CitizenNewFormClickListener_MembersInjector
    implements MembersInjector<CitizenNewFormClickListener> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private CitizenNewFormClickListener_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<CitizenNewFormClickListener> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CitizenNewFormClickListener_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, fileCacheUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(CitizenNewFormClickListener instance) {
    // Each injectMembers call invokes get on every provider in this order, so whether the listener
    // receives a shared or a new object depends on how each provider is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Static, so one field can be assigned without touching the other providers.
   */
  public static void injectSharedPreferences(CitizenNewFormClickListener instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(CitizenNewFormClickListener instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(CitizenNewFormClickListener instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectAnalyticsTracker(CitizenNewFormClickListener instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
