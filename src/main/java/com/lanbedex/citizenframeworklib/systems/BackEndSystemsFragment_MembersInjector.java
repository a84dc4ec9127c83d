/*
 * Fills the three injected fields of a BackEndSystemsFragment from Dagger providers. create only
 * stores the providers; injectMembers then pulls one value from each provider and assigns them in
 * a fixed order: the analytics tracker through the base fragment's injector, then the data access
 * and shared preferences through the static setters here. The static setters can also be called on
 * their own to set a single field.
 */
package com.lanbedex.citizenframeworklib.systems;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BackEndSystemsFragment_MembersInjector implements MembersInjector<BackEndSystemsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private BackEndSystemsFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<BackEndSystemsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new BackEndSystemsFragment_MembersInjector(
        analyticsTrackerProvider, citizenDataAccessProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BackEndSystemsFragment instance) {
    // The analytics tracker field belongs to the base fragment, so its assignment goes through the
    // base class's injector instead of a setter in this class.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly from another class, so the fragment's field must stay non-private
   * and in this package.
   */
  public static void injectCitizenDataAccess(BackEndSystemsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCitizenSharedPreferences(BackEndSystemsFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
