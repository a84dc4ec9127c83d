/*
 * Fills a DynamicScreenActivity's injected fields, each taken from its provider when injectMembers
 * runs. The logout helper declared by BaseSelfServiceActivity is set through that class's own
 * injector, and the analytics tracker declared here is set by this class.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicScreenActivity_MembersInjector implements MembersInjector<DynamicScreenActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private DynamicScreenActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * The injector is built only through this factory, because the constructor is private.
   */
  public static MembersInjector<DynamicScreenActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new DynamicScreenActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(DynamicScreenActivity instance) {
    // The superclass field goes through BaseSelfServiceActivity_MembersInjector rather than a
    // setter here, since this class only declares setters for the fields that
    // DynamicScreenActivity itself adds.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAnalyticsTracker(DynamicScreenActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
