/*
 * Sets the data access and analytics tracker fields of a CitizenDynamicTableTabFragment, each from
 * its own provider, in one injectMembers call. The static setters assign the field directly, so
 * the field must be reachable from this package.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenDynamicTableTabFragment_MembersInjector implements MembersInjector<CitizenDynamicTableTabFragment> {
  private final Provider<CitizenDataAccess> dataAccessProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private CitizenDynamicTableTabFragment_MembersInjector(
      Provider<CitizenDataAccess> dataAccessProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * This is the entry point for building the injector, because the constructor is private.
   */
  public static MembersInjector<CitizenDynamicTableTabFragment> create(
      Provider<CitizenDataAccess> dataAccessProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CitizenDynamicTableTabFragment_MembersInjector(dataAccessProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(CitizenDynamicTableTabFragment instance) {
    // Each call asks its provider afresh, so injecting the same fragment twice replaces both
    // fields with whatever the providers return at that time.
    injectDataAccess(instance, dataAccessProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectDataAccess(CitizenDynamicTableTabFragment instance,
      CitizenDataAccess dataAccess) {
    instance.dataAccess = dataAccess;
  }

  public static void injectAnalyticsTracker(CitizenDynamicTableTabFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
