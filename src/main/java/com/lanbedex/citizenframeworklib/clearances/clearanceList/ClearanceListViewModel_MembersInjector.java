/*
 * Assigns the data access and server request dependencies of a ClearanceListViewModel. create
 * keeps the two providers, and injectMembers fetches a value from each per call, data access
 * before the server request util, passing them to static setters that write the fields directly.
 * Since the setters are public and static, a single field can be set without building an injector.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClearanceListViewModel_MembersInjector implements MembersInjector<ClearanceListViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private ClearanceListViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
  }

  public static MembersInjector<ClearanceListViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    return new ClearanceListViewModel_MembersInjector(citizenDataAccessProvider, citizenServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(ClearanceListViewModel instance) {
    // If the data access provider throws, citizenServerRequestUtil keeps its previous value
    // because the second get() is never reached.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
  }

  public static void injectCitizenDataAccess(ClearanceListViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  /**
   * No checks are made: a null argument is stored as null.
   */
  public static void injectCitizenServerRequestUtil(ClearanceListViewModel instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }
}
