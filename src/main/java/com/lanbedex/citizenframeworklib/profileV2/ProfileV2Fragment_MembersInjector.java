/*
 * Fills the two injected fields of a ProfileV2Fragment through Dagger's MembersInjector interface.
 * create stores one provider per dependency, and injectMembers takes a value from each and writes
 * it into the fragment. The analytics tracker belongs to the BaseDMFragment layer and is set
 * through that class's injector.
 */
package com.lanbedex.citizenframeworklib.profileV2;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileV2Fragment_MembersInjector implements MembersInjector<ProfileV2Fragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  // Private, so create is the only way to build one; the providers are only stored here and are
  // not asked for a value until injectMembers runs.
  private ProfileV2Fragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ProfileV2Fragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ProfileV2Fragment_MembersInjector(analyticsTrackerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ProfileV2Fragment instance) {
    // The base-class field is set first, then this class's own field. Each injection calls get()
    // on both providers again, so the providers' own scope decides whether fragments share one
    // instance.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // Public and static so the assignment can run without an injector instance. It writes the field
  // directly, so sharedPreferences must stay visible to this package, and a null instance throws
  // NullPointerException.
  public static void injectSharedPreferences(ProfileV2Fragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
