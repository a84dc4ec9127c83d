/*
 * Dagger members injector that sets CaseDocumentData's citizenDataAccess field. create wraps a
 * provider, and injectMembers asks that provider for a value on every call and passes it to the
 * static setter, which can also be called directly.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseDocumentData_MembersInjector implements MembersInjector<CaseDocumentData> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private CaseDocumentData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<CaseDocumentData> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new CaseDocumentData_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(CaseDocumentData instance) {
    // A new provider value is fetched for each instance injected.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(
      CaseDocumentData instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
