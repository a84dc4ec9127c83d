/*
 * Dagger members injector for DefensiveURLSpan. It holds one provider per injected field, and
 * injectMembers takes a value from each provider and assigns it to the span's package-private
 * field. The static inject methods perform the single assignments without needing an injector
 * instance. Instances come only through create, because the constructor is private.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DefensiveURLSpan_MembersInjector implements MembersInjector<DefensiveURLSpan> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private DefensiveURLSpan_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  public static MembersInjector<DefensiveURLSpan> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new DefensiveURLSpan_MembersInjector(
        analyticsTrackerProvider, lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DefensiveURLSpan instance) {
    // Each call asks both providers again; whether that returns shared instances depends on their
    // bindings.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  public static void injectAnalyticsTracker(
      DefensiveURLSpan instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectLanbedexSharedPreferences(
      DefensiveURLSpan instance, LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
