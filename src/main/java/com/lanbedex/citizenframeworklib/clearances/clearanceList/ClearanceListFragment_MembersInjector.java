/*
 * Fills three fields of a ClearanceListFragment from stored providers. injectMembers sets
 * analyticsTracker through the static setter of BaseDMFragment_MembersInjector, then
 * sharedPreferences and fileCacheUtil through the setters here, fetching each value from its
 * provider at that point. Only the last two setters are declared here, so how the tracker is
 * assigned is decided in BaseDMFragment_MembersInjector. The providers are read on every injection
 * call, never when the injector is built.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClearanceListFragment_MembersInjector implements MembersInjector<ClearanceListFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private ClearanceListFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<ClearanceListFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new ClearanceListFragment_MembersInjector(
        analyticsTrackerProvider, sharedPreferencesProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(ClearanceListFragment instance) {
    // Order is tracker, preferences, file cache; an exception from any provider leaves the fields
    // after it unassigned and those before it already set.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectSharedPreferences(ClearanceListFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Plain field write with no null check, so passing null clears the field.
   */
  public static void injectFileCacheUtil(ClearanceListFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
