/*
 * Dagger injector for BaseEditProfileFragment. Each injectMembers call takes one fresh value from
 * each of the two providers and writes it straight into the fragment's analyticsTracker and
 * citizenDataAccess fields. The constructor is private, so instances come only from the static
 * create factory. The two static inject methods each assign a single field and need no injector
 * instance.
 */
package com.lanbedex.citizenframeworklib.profile;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseEditProfileFragment_MembersInjector implements MembersInjector<BaseEditProfileFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private BaseEditProfileFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<BaseEditProfileFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new BaseEditProfileFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(BaseEditProfileFragment instance) {
    // The tracker is fetched and assigned before the data-access object, and each provider is
    // asked exactly once per injectMembers call.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectAnalyticsTracker(BaseEditProfileFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectCitizenDataAccess(BaseEditProfileFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
