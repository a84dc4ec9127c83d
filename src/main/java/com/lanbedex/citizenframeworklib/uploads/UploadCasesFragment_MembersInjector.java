/*
 * Assigns the data access, analytics tracker and shared-preferences fields of an
 * UploadCasesFragment from Dagger providers. create only stores the providers. injectMembers
 * fetches one value from each provider at the moment of the call and writes them in that fixed
 * order through the static setters, which can also set a single field on their own.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadCasesFragment_MembersInjector implements MembersInjector<UploadCasesFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private UploadCasesFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UploadCasesFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new UploadCasesFragment_MembersInjector(citizenDataAccessProvider, analyticsTrackerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UploadCasesFragment instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    // The analytics tracker is assigned directly here because this fragment declares that field
    // itself, unlike the back-end systems fragment, whose tracker sits in its base class.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Each setter writes a field from outside the fragment, so these fields must stay non-private
   * and in this package.
   */
  public static void injectCitizenDataAccess(UploadCasesFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectAnalyticsTracker(UploadCasesFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectSharedPreferences(UploadCasesFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
