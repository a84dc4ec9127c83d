/*
 * Supplies a RequiredDocumentsViewModel with its single injected field, citizenDataAccess. create
 * wraps the one provider, and injectMembers asks it for a value and assigns it through the static
 * helper.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RequiredDocumentsViewModel_MembersInjector implements MembersInjector<RequiredDocumentsViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  // Private, so create is the only way to build one; the provider is stored and not queried until
  // injectMembers runs.
  private RequiredDocumentsViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<RequiredDocumentsViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new RequiredDocumentsViewModel_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(RequiredDocumentsViewModel instance) {
    // Each call fetches a fresh value from the provider, so injecting the same view model again
    // overwrites its citizenDataAccess.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  // A plain field write, callable without an injector; a null instance throws
  // NullPointerException.
  public static void injectCitizenDataAccess(RequiredDocumentsViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
