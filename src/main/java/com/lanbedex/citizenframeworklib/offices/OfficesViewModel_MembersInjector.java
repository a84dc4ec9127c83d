/*
 * Supplies an OfficesViewModel with its citizen data access, the only field this injector sets,
 * taking the value from one Dagger provider each time injectMembers runs.
 */
package com.lanbedex.citizenframeworklib.offices;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OfficesViewModel_MembersInjector implements MembersInjector<OfficesViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private OfficesViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<OfficesViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new OfficesViewModel_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(OfficesViewModel instance) {
    // The provider is read here rather than in create, so building the injector requests no data
    // access object; only an injection does.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(OfficesViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
