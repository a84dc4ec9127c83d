/*
 * Injects a HelpTopicDetailsActivity with a logout request utility and an analytics tracker, in
 * the same way as the questions activity injector. The logout utility field comes from
 * BaseSelfServiceActivity and is set through that type's injector. The tracker is assigned here.
 * The providers given to create are kept and each is queried on every injectMembers call.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HelpTopicDetailsActivity_MembersInjector implements MembersInjector<HelpTopicDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private HelpTopicDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<HelpTopicDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new HelpTopicDetailsActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(HelpTopicDetailsActivity instance) {
    // The base-type field is injected before the activity's own field, matching the order of the
    // class hierarchy.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Static setter that writes the package-visible field with no validation, so tests or other
   * injectors can reuse it.
   */
  public static void injectAnalyticsTracker(HelpTopicDetailsActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
