/*
 * Fills a SubmittedFormDetailsFragment's preferences and analytics fields, taking one value from
 * each of its two providers on every injectMembers call.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SubmittedFormDetailsFragment_MembersInjector implements MembersInjector<SubmittedFormDetailsFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Private; instances come only from create.
   */
  private SubmittedFormDetailsFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<SubmittedFormDetailsFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new SubmittedFormDetailsFragment_MembersInjector(sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(SubmittedFormDetailsFragment instance) {
    // Preferences are set before the analytics tracker.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Static setter that assigns the package-visible field directly, with no injector instance
   * needed.
   */
  public static void injectSharedPreferences(SubmittedFormDetailsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(SubmittedFormDetailsFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
