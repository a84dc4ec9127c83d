/*
 * Gives an OfficeLoader its server request util and citizen data access from two Dagger providers.
 * injectMembers fetches a value from each provider in turn and assigns it directly to the loader's
 * fields, so those fields must be visible within this package. The static inject methods let a
 * caller set one field by hand without an injector instance.
 */
package com.lanbedex.citizenframeworklib.offices;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OfficeLoader_MembersInjector implements MembersInjector<OfficeLoader> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private OfficeLoader_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<OfficeLoader> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new OfficeLoader_MembersInjector(citizenServerRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(OfficeLoader instance) {
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenServerRequestUtil(OfficeLoader instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    // The value is assigned without a null check, so a provider returning null leaves the field
    // null, and a null instance throws NullPointerException here.
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }

  public static void injectCitizenDataAccess(OfficeLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
