/*
 * Dagger members injector for CaseLoader's two injected fields. create wraps one provider for
 * each, injectMembers asks each provider for a value on every call and hands it to the matching
 * static setter, and those setters can also be called directly. CaseLoader's constructor triggers
 * this, so the data access and the shared request util are both set before any load method
 * reconfigures the request util.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseLoader_MembersInjector implements MembersInjector<CaseLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private CaseLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider,
                                     Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CaseLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
    return new CaseLoader_MembersInjector(citizenDataAccessProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(CaseLoader instance) {
    // The data access is set first and the request util second; the two setters do not depend on
    // each other.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectCitizenDataAccess(
      CaseLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectServerRequestUtil(
      CaseLoader instance, CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
