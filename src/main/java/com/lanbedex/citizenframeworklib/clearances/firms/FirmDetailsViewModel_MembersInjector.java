/*
 * Sets the data access field of a FirmDetailsViewModel from a Dagger provider: create wraps the
 * provider, and injectMembers reads it once per call and passes the value to the static setter.
 */
package com.lanbedex.citizenframeworklib.clearances.firms;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FirmDetailsViewModel_MembersInjector implements MembersInjector<FirmDetailsViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private FirmDetailsViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<FirmDetailsViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new FirmDetailsViewModel_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(FirmDetailsViewModel instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Static, so the AddFirmViewModel injector reuses it to fill this field, which AddFirmViewModel
   * inherits.
   */
  public static void injectCitizenDataAccess(FirmDetailsViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
