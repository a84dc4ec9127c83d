/*
 * A Dagger MembersInjector that fills a ProgramDetailsActivity's three injected fields from three
 * providers. injectMembers sets the logout request util through BaseSelfServiceActivity's static
 * injector and the analytics tracker through DynamicScreenActivity's. It then sets the activity's
 * own citizenDataAccess. The constructor is private, so create is the only way to obtain an
 * instance.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity_MembersInjector;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProgramDetailsActivity_MembersInjector implements MembersInjector<ProgramDetailsActivity> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * The parameters come in the order logout util, analytics tracker, data access, which differs
   * from the field declaration order. create takes the same order, so callers must pass the
   * providers in that sequence.
   */
  private ProgramDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ProgramDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ProgramDetailsActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ProgramDetailsActivity instance) {
    // The ancestor classes' fields are set through their own static injectors before the
    // activity's own field.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    DynamicScreenActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. It assigns the activity's
   * package-visible field directly.
   */
  public static void injectCitizenDataAccess(
      ProgramDetailsActivity instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
