/*
 * Fills a SettingsFragment's sharedPreferences and analyticsTracker fields. create captures the
 * two providers, and injectMembers reads each provider once per call and passes the values to
 * static setters that assign the fields directly. The setters can also be called alone with values
 * obtained elsewhere.
 */
package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private SettingsFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new SettingsFragment_MembersInjector(sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Preferences are assigned before the tracker, and each call reads both providers again.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Writes straight to the fragment's field, so the field has to be accessible from this package.
   */
  public static void injectSharedPreferences(SettingsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(SettingsFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
