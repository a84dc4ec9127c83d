/*
 * Fills both dependencies of an AddFirmViewModel: the data access field it inherits from
 * FirmDetailsViewModel and its own server request helper. create keeps one provider for each, and
 * injectMembers draws a value from each and writes it through a static setter.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.add;

import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddFirmViewModel_MembersInjector implements MembersInjector<AddFirmViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private AddFirmViewModel_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
  }

  public static MembersInjector<AddFirmViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    return new AddFirmViewModel_MembersInjector(citizenDataAccessProvider, citizenServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(AddFirmViewModel instance) {
    // AddFirmViewModel is passed where a FirmDetailsViewModel is expected, so the parent's setter
    // fills the inherited field before the helper declared here is set.
    FirmDetailsViewModel_MembersInjector.injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
  }

  public static void injectCitizenServerRequestUtil(AddFirmViewModel instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }
}
