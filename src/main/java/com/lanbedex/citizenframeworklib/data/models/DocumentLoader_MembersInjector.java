package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the citizenDataAccess field on a DocumentLoader. The provider is asked again on each
 * injectMembers call, and the field must stay non-private.
 */
public final class DocumentLoader_MembersInjector implements MembersInjector<DocumentLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private DocumentLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<DocumentLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new DocumentLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(DocumentLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(DocumentLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
