/*
 * Sets two injected fields of an EditCaseDynamicTableFragment from providers. The analytics
 * tracker is assigned through the static helper of
 * CitizenEditDynamicTableFragment_MembersInjector, while the data-access field is written by this
 * injector's own helper. create holds the two providers, and injectMembers asks each for one value
 * at injection time.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditCaseDynamicTableFragment_MembersInjector implements MembersInjector<EditCaseDynamicTableFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> dataAccessUtilProvider;

  private EditCaseDynamicTableFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.dataAccessUtilProvider = dataAccessUtilProvider;
  }

  public static MembersInjector<EditCaseDynamicTableFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    return new EditCaseDynamicTableFragment_MembersInjector(analyticsTrackerProvider, dataAccessUtilProvider);
  }

  /**
   * The tracker is set before the data-access field, each taken from its provider once per call.
   */
  @Override
  public void injectMembers(EditCaseDynamicTableFragment instance) {
    CitizenEditDynamicTableFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectDataAccessUtil(instance, dataAccessUtilProvider.get());
  }

  /**
   * Static so that other code can set this field on a fragment without building an injector.
   */
  public static void injectDataAccessUtil(
      EditCaseDynamicTableFragment instance, CitizenDataAccess dataAccessUtil) {
    instance.dataAccessUtil = dataAccessUtil;
  }
}
