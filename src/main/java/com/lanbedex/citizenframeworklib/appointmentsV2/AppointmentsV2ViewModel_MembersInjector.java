/*
 * Gives AppointmentsV2ViewModel its CitizenDataAccess: create wraps one provider, and
 * injectMembers takes a value from it and assigns the view model's field through the static
 * injectCitizenDataAccess helper.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppointmentsV2ViewModel_MembersInjector implements MembersInjector<AppointmentsV2ViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private AppointmentsV2ViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<AppointmentsV2ViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new AppointmentsV2ViewModel_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(AppointmentsV2ViewModel instance) {
    // The value is fetched from the provider on each call, so the view model gets whatever
    // instance the binding supplies at that moment.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * This is static so a ready CitizenDataAccess can be set without a provider. Because it assigns
   * the field directly, the field cannot be private.
   */
  public static void injectCitizenDataAccess(AppointmentsV2ViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
