/*
 * Fills the two dependency fields of a CitizenFormTypesActivity from stored providers.
 * injectMembers resolves both providers on each call, setting the logout helper through the base
 * activity's injector and the analytics tracker through this class's static setter.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds one provider per field and passes them in a fixed order from create to the constructor.
 */
public final class CitizenFormTypesActivity_MembersInjector implements MembersInjector<CitizenFormTypesActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private CitizenFormTypesActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<CitizenFormTypesActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CitizenFormTypesActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider);
  }

  /**
   * The base-class field is set first and the activity's own tracker field second, each from a
   * fresh get() on its provider.
   */
  @Override
  public void injectMembers(CitizenFormTypesActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * A plain field assignment that can also be called alone by code that already has a tracker.
   */
  public static void injectAnalyticsTracker(CitizenFormTypesActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
