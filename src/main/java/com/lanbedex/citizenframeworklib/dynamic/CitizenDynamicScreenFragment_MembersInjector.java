/*
 * Sets the injected fields of the list fragment from Dagger providers. The tracker is written
 * twice: first through the base fragment's injector, then through this class's own setter, each
 * time from a separate provider. The preferences and data access fields are written directly by
 * static setters that can also be called on their own.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenDynamicScreenFragment_MembersInjector implements MembersInjector<CitizenDynamicScreenFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  /**
   * Second tracker provider, used for this class's own analyticsTracker field, while the first
   * feeds the base fragment's setter.
   */
  private final Provider<AnalyticsTracker> analyticsTrackerProvider2;

  private CitizenDynamicScreenFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider2) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.analyticsTrackerProvider2 = analyticsTrackerProvider2;
  }

  public static MembersInjector<CitizenDynamicScreenFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider2) {
    // The four providers must be passed in constructor order; the two tracker providers are
    // separate parameters and are not merged.
    return new CitizenDynamicScreenFragment_MembersInjector(analyticsTrackerProvider, sharedPreferencesProvider, citizenDataAccessProvider, analyticsTrackerProvider2);
  }

  @Override
  public void injectMembers(CitizenDynamicScreenFragment instance) {
    // Runs the base fragment's tracker setter before the local ones, so the base class receives
    // its tracker before this class's fields are set.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    // Assigns the fragment's own analyticsTracker field, the one checked for null in
    // handleOnResume.
    injectAnalyticsTracker(instance, analyticsTrackerProvider2.get());
  }

  public static void injectSharedPreferences(CitizenDynamicScreenFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    // Direct field write, so sharedPreferences must stay non-private in this package.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCitizenDataAccess(CitizenDynamicScreenFragment instance,
      CitizenDataAccess citizenDataAccess) {
    // Direct write of the data access field used for loading and listing items.
    instance.citizenDataAccess = citizenDataAccess;
  }

  /**
   * Sets only this class's field; the base class's tracker is set by
   * BaseDMFragment_MembersInjector.
   */
  public static void injectAnalyticsTracker(CitizenDynamicScreenFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
