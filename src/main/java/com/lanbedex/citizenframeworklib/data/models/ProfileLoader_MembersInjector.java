/*
 * Supplies a ProfileLoader instance with its CitizenDataAccess field. The provider is kept from
 * create. injectMembers asks the provider for a value on each call and passes it to the static
 * setter. Callers can also use that setter to assign a value directly, without a provider.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProfileLoader_MembersInjector implements MembersInjector<ProfileLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private ProfileLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ProfileLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ProfileLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ProfileLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(ProfileLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
