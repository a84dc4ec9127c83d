/*
 * Sets the two injected fields of a BackEndSystemsLoader, the server request utility and the data
 * access object, from Dagger providers. create only keeps the providers; each injectMembers call
 * asks every provider for a value at that moment and writes it straight into the loader, request
 * utility first and data access second.
 */
package com.lanbedex.citizenframeworklib.systems;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BackEndSystemsLoader_MembersInjector implements MembersInjector<BackEndSystemsLoader> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private BackEndSystemsLoader_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<BackEndSystemsLoader> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new BackEndSystemsLoader_MembersInjector(citizenServerRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(BackEndSystemsLoader instance) {
    // Whether get hands back a shared or a new instance depends on the providers' bindings, not on
    // this class.
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenServerRequestUtil(BackEndSystemsLoader instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }

  public static void injectCitizenDataAccess(BackEndSystemsLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
