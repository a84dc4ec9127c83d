/*
 * Sets ApplicationLoader's package-private citizenDataAccess field from a Dagger provider; create
 * is the only way to obtain an instance, and the static injectCitizenDataAccess lets a caller
 * assign the field directly.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ApplicationLoader_MembersInjector implements MembersInjector<ApplicationLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private ApplicationLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ApplicationLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ApplicationLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ApplicationLoader instance) {
    // Asks the provider on every call, so each injected loader gets whatever instance the provider
    // supplies at that moment.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(
      ApplicationLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
