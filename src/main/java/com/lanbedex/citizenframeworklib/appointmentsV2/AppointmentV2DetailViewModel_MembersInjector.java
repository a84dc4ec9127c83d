/*
 * Gives AppointmentV2DetailViewModel its CitizenDataAccess: create wraps a single provider, and
 * injectMembers takes one value from it and assigns the view model's field through the static
 * injectCitizenDataAccess helper.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppointmentV2DetailViewModel_MembersInjector implements MembersInjector<AppointmentV2DetailViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private AppointmentV2DetailViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<AppointmentV2DetailViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new AppointmentV2DetailViewModel_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(AppointmentV2DetailViewModel instance) {
    // The provider is queried on every injectMembers call, so injecting twice can yield a
    // different object each time, depending on how it is bound.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Direct assignment, so the field cannot be private. Being static, it also lets code inject a
   * value without a provider.
   */
  public static void injectCitizenDataAccess(AppointmentV2DetailViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
