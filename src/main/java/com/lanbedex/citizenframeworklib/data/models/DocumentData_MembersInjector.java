/*
 * Dagger members injector for DocumentData that fills its one injected field, citizenDataAccess,
 * from a Provider; DocumentData.update runs this through the component before it uses that field.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DocumentData_MembersInjector implements MembersInjector<DocumentData> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private DocumentData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<DocumentData> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new DocumentData_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(DocumentData instance) {
    // The provider is queried on each injection rather than once at creation.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(
      DocumentData instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
