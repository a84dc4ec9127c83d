/*
 * Fills NoticesFragment's injected fields. injectMembers takes an AnalyticsTracker from its
 * provider and sets it through the base fragment injector, then takes a CitizenDataAccess and
 * assigns it straight to the fragment's field. The private constructor leaves the static create
 * method as the only way to obtain an instance.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class NoticesFragment_MembersInjector implements MembersInjector<NoticesFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private NoticesFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<NoticesFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new NoticesFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(NoticesFragment instance) {
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * The fragment's citizenDataAccess field must stay non-private, because this method assigns it
   * directly from the same package.
   */
  public static void injectCitizenDataAccess(NoticesFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
