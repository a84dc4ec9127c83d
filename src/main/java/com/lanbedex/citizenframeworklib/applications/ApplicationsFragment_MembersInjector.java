/*
 * A Dagger MembersInjector that fills an ApplicationsFragment's injected fields from two
 * providers. It sets the analytics tracker through the base fragment's static injector, then sets
 * citizenDataAccess directly, calling get on each provider once per injectMembers call.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ApplicationsFragment_MembersInjector implements MembersInjector<ApplicationsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private ApplicationsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ApplicationsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ApplicationsFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ApplicationsFragment instance) {
    // The base-class field is set first through BaseDMFragment_MembersInjector, then the subclass
    // field.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector. It writes the fragment's
   * package-visible field directly.
   */
  public static void injectCitizenDataAccess(
      ApplicationsFragment instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
