/*
 * Gives AppointmentsV2Loader its CitizenDataAccess: create wraps one provider, and injectMembers
 * takes a value from it and assigns the loader's field through the static injectCitizenDataAccess
 * helper.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppointmentsV2Loader_MembersInjector implements MembersInjector<AppointmentsV2Loader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private AppointmentsV2Loader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<AppointmentsV2Loader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new AppointmentsV2Loader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(AppointmentsV2Loader instance) {
    // The value is fetched from the provider on each call, so the loader gets whatever instance
    // the binding supplies at that time.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * This is static so a ready CitizenDataAccess can be set without a provider. Because it assigns
   * the field directly, the field cannot be private.
   */
  public static void injectCitizenDataAccess(AppointmentsV2Loader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
