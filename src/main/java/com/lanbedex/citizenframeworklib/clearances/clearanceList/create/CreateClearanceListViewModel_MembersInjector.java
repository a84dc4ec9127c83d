/*
 * Fills the two dependency fields of a CreateClearanceListViewModel through Dagger's
 * MembersInjector contract. create stores one provider per dependency. injectMembers then pulls a
 * value from each provider and hands it to the matching static setter, which writes straight into
 * the view model's field.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList.create;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateClearanceListViewModel_MembersInjector implements MembersInjector<CreateClearanceListViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private CreateClearanceListViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
  }

  public static MembersInjector<CreateClearanceListViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    return new CreateClearanceListViewModel_MembersInjector(citizenDataAccessProvider, citizenServerRequestUtilProvider);
  }

  /**
   * Each call asks both providers again, so whether two view models share the same instances
   * depends on how the bindings are scoped, not on this class. The data access field is set before
   * the request helper.
   */
  @Override
  public void injectMembers(CreateClearanceListViewModel instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
  }

  public static void injectCitizenDataAccess(CreateClearanceListViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCitizenServerRequestUtil(CreateClearanceListViewModel instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }
}
