/*
 * Supplies a ProfileV2ViewModel with its CitizenDataAccess. The injector holds one provider from
 * create, and injectMembers asks it for a value and assigns that to the view model's field.
 */
package com.lanbedex.citizenframeworklib.profileV2;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileV2ViewModel_MembersInjector implements MembersInjector<ProfileV2ViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private ProfileV2ViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ProfileV2ViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ProfileV2ViewModel_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ProfileV2ViewModel instance) {
    // Calling injectMembers twice on the same view model calls get() twice and overwrites the
    // field with the second result.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  // Static so the assignment works without an injector; the field must be visible to this package.
  public static void injectCitizenDataAccess(ProfileV2ViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
