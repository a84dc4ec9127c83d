/*
 * Injects a ClearancesFragment in two steps: the analyticsTracker field through the static setter
 * of BaseDMFragment_MembersInjector, then its own sharedPreferences field through the local
 * setter. Only the preferences setter lives here, so the tracker assignment follows whatever
 * BaseDMFragment_MembersInjector does.
 */
package com.lanbedex.citizenframeworklib.clearances;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClearancesFragment_MembersInjector implements MembersInjector<ClearancesFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private ClearancesFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClearancesFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ClearancesFragment_MembersInjector(analyticsTrackerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClearancesFragment instance) {
    // The tracker is set before the preferences, so a failing tracker provider leaves
    // sharedPreferences unset.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly with no null check; it is also callable on its own to set just this
   * field.
   */
  public static void injectSharedPreferences(ClearancesFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
