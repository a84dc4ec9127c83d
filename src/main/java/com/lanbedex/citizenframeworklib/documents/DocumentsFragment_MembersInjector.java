/*
 * Fills the injectable fields of `DocumentsFragment` from three providers. The analytics tracker
 * is set through the base fragment's injector, then the data access and the preferences are set
 * directly. Each `injectMembers` call asks every provider once.
 */
package com.lanbedex.citizenframeworklib.documents;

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
public final class DocumentsFragment_MembersInjector implements MembersInjector<DocumentsFragment> {
  // The three providers supply one value each per injection and are only read inside
  // `injectMembers`.
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private DocumentsFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<DocumentsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new DocumentsFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DocumentsFragment instance) {
    // The base class field is set first, then the subclass's own fields, through their static
    // setters.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  // These static setters write the package-visible fields directly, so they can be called on their
  // own, for example by other injectors.
  public static void injectCitizenDataAccess(DocumentsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  // Sets the preferences that `allowDownload` reads when the adapter is created.
  public static void injectCitizenSharedPreferences(DocumentsFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
