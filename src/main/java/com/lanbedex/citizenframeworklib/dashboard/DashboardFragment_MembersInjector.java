/*
 * Fills a DashboardFragment's dependencies through Dagger's MembersInjector contract.
 * injectMembers first sets the analytics tracker by calling the base fragment injector's static
 * method, then sets the fragment's own citizenDataAccess field, each value taken from its provider
 * at injection time.
 */
package com.lanbedex.citizenframeworklib.dashboard;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private DashboardFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new DashboardFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // The inherited tracker field is set through BaseDMFragment_MembersInjector, so the base
    // class's injection stays in one place; without this line this injector leaves the tracker
    // unset.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Writes straight into the field, so citizenDataAccess has to stay visible to this class.
   */
  public static void injectCitizenDataAccess(DashboardFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
