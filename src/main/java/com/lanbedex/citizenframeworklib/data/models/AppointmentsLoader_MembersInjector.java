/*
 * Injects a CitizenDataAccess into an AppointmentsLoader's field. create wraps a provider, and
 * injectMembers takes one value from that provider on each call. It passes the value to the static
 * injectCitizenDataAccess, which can also be called directly with a ready instance.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppointmentsLoader_MembersInjector implements MembersInjector<AppointmentsLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private AppointmentsLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  @Override
  public void injectMembers(AppointmentsLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static MembersInjector<AppointmentsLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new AppointmentsLoader_MembersInjector(citizenDataAccessProvider);
  }

  public static void injectCitizenDataAccess(AppointmentsLoader instance,
      CitizenDataAccess citizenDataAccess) {
    // The field is assigned directly, so it must stay visible to this package.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
