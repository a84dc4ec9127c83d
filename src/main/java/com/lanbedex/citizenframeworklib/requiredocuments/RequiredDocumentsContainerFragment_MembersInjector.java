/*
 * Fills the two injected fields of a RequiredDocumentsContainerFragment through Dagger's
 * MembersInjector interface. create stores an analytics tracker provider and a shared preferences
 * provider. On each injectMembers call, the tracker is set through BaseDMFragment's injector and
 * the preferences through this class's own static method.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RequiredDocumentsContainerFragment_MembersInjector implements MembersInjector<RequiredDocumentsContainerFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  // Private, so callers must go through create; it only stores the providers and resolves nothing.
  private RequiredDocumentsContainerFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<RequiredDocumentsContainerFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new RequiredDocumentsContainerFragment_MembersInjector(analyticsTrackerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RequiredDocumentsContainerFragment instance) {
    // Base-class field first, then the subclass field; each get() runs per injection, so whether
    // two fragments receive the same tracker or preferences object is decided by the providers,
    // not here.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // Public and static so the field can be set without building an injector. The write is direct,
  // so the sharedPreferences field must stay visible to this package, and a null instance throws
  // NullPointerException.
  public static void injectSharedPreferences(RequiredDocumentsContainerFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
