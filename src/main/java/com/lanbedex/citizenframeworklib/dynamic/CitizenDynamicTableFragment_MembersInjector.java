/*
 * Fills the injectable fields of a CitizenDynamicTableFragment from four providers. injectMembers
 * pulls one value from each provider and writes it straight into the fragment. It sets the
 * analytics tracker field declared by the fragment's superclass first, then the three fields the
 * fragment itself declares. The static inject methods take the instance and the value rather than
 * using the stored providers, so each can also be called on its own to set one field.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenDynamicTableFragment_MembersInjector implements MembersInjector<CitizenDynamicTableFragment> {
  /**
   * Feeds the superclass's tracker field. It is kept apart from analyticsTrackerProvider, so the
   * two fields are filled by separate get() calls, and whether they receive one object depends on
   * how the component binds AnalyticsTracker.
   */
  private final Provider<AnalyticsTracker> baseAnalyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private CitizenDynamicTableFragment_MembersInjector(
      Provider<AnalyticsTracker> baseAnalyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.baseAnalyticsTrackerProvider = baseAnalyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * This is the only way to build the injector, since the constructor is private. The first and
   * third arguments share a type, so swapping them still compiles but fills the wrong tracker
   * fields.
   */
  public static MembersInjector<CitizenDynamicTableFragment> create(
      Provider<AnalyticsTracker> baseAnalyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new CitizenDynamicTableFragment_MembersInjector(baseAnalyticsTrackerProvider, citizenDataAccessProvider, analyticsTrackerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CitizenDynamicTableFragment instance) {
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, baseAnalyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(CitizenDynamicTableFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectAnalyticsTracker(CitizenDynamicTableFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectSharedPreferences(CitizenDynamicTableFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
