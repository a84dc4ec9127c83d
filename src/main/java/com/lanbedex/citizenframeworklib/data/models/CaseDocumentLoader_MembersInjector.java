/*
 * Dagger members injector that sets CaseDocumentLoader's citizenDataAccess field. create wraps a
 * provider, and injectMembers fetches a value from it on each call and hands it to the static
 * setter. The loader's constructor triggers this through the component, so the field is ready
 * before any request is sent.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseDocumentLoader_MembersInjector implements MembersInjector<CaseDocumentLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private CaseDocumentLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<CaseDocumentLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new CaseDocumentLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(CaseDocumentLoader instance) {
    // The provider is asked again for every instance injected.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(
      CaseDocumentLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
