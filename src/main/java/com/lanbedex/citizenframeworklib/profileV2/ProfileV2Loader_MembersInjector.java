/*
 * Sets the single injected field of a ProfileV2Loader, its citizenDataAccess. create wraps one
 * provider, and every injectMembers call takes a value from it and hands it to the static
 * injectCitizenDataAccess.
 */
package com.lanbedex.citizenframeworklib.profileV2;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileV2Loader_MembersInjector implements MembersInjector<ProfileV2Loader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private ProfileV2Loader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ProfileV2Loader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ProfileV2Loader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ProfileV2Loader instance) {
    // get() is evaluated before the assignment, so the provider is queried even when instance is
    // null; the NullPointerException comes only at the field write.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(ProfileV2Loader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
