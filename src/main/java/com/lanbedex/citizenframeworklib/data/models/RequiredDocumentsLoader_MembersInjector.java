/*
 * Supplies a RequiredDocumentsLoader instance with its CitizenDataAccess field. The provider is
 * kept from create. injectMembers asks the provider for a value on each call and passes it to the
 * static setter. Callers can also use that setter to assign a value directly, without going
 * through a provider.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RequiredDocumentsLoader_MembersInjector
    implements MembersInjector<RequiredDocumentsLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private RequiredDocumentsLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<RequiredDocumentsLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new RequiredDocumentsLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(RequiredDocumentsLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(RequiredDocumentsLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
