/*
 * Populates a HelpListFragment with an analytics tracker, data access object and shared
 * preferences, each taken from its own provider. The tracker goes into a field declared up the
 * BaseDMFragment hierarchy, so it is set through that type's injector. The other two fields are
 * assigned by this class's static setters. The injector holds no state beyond the three providers,
 * so one instance can inject any number of fragments.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HelpListFragment_MembersInjector implements MembersInjector<HelpListFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private HelpListFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<HelpListFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new HelpListFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HelpListFragment instance) {
    // The base-class tracker is set first, then the two fields of this class; each provider is
    // queried once per injectMembers call, so the fragment gets whatever its binding yields at
    // that moment.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  /**
   * Writes the package-visible field directly, bypassing any setter, and performs no null check.
   */
  public static void injectCitizenDataAccess(HelpListFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  /**
   * Same direct assignment as injectCitizenDataAccess; the two setters are independent, so their
   * order inside injectMembers does not matter.
   */
  public static void injectCitizenSharedPreferences(HelpListFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
