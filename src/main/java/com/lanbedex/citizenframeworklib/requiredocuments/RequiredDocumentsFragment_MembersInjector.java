/*
 * Fills the three injected fields of a RequiredDocumentsFragment through Dagger's MembersInjector
 * interface. create stores providers for the analytics tracker, citizen data access and shared
 * preferences. injectMembers first sets the tracker through BaseDMFragment's injector, as that
 * field belongs to the base fragment, then sets this fragment's own two fields through the static
 * methods below.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RequiredDocumentsFragment_MembersInjector implements MembersInjector<RequiredDocumentsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  // The three parameters have distinct types, so create and this constructor cannot accidentally
  // swap providers; nothing is resolved here.
  private RequiredDocumentsFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<RequiredDocumentsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new RequiredDocumentsFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RequiredDocumentsFragment instance) {
    // Three get() calls happen per injection, in the order tracker, data access, preferences; if
    // one provider throws, the fields set before it keep their new values and the later ones are
    // left as they were.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // Static so it can run without an injector instance; a direct field write that throws
  // NullPointerException on a null instance.
  public static void injectCitizenDataAccess(RequiredDocumentsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  // Same pattern as injectCitizenDataAccess: the sharedPreferences field must stay visible to this
  // package for the assignment to compile.
  public static void injectSharedPreferences(RequiredDocumentsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
