/*
 * Injects AppointmentsFragment's dependencies. The analytics tracker belongs to the base fragment
 * and is set through BaseDMFragment_MembersInjector's static helper. The fragment's own
 * CitizenDataAccess field is then set here. create stores one provider for each of the two values.
 */
package com.lanbedex.citizenframeworklib.appointments;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppointmentsFragment_MembersInjector implements MembersInjector<AppointmentsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private AppointmentsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<AppointmentsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new AppointmentsFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(AppointmentsFragment instance) {
    // The base-class field is set first, then the subclass field. Calling the base injector's
    // helper lets the field be written from inside that class's package, where it is visible.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * This is static so a caller with a ready CitizenDataAccess can assign it without a provider. It
   * writes the field directly, so that field cannot be private.
   */
  public static void injectCitizenDataAccess(AppointmentsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
