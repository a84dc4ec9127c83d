/*
 * Sets the data access field of a ChatsViewModel from one stored provider. create builds the
 * injector, and injectMembers fetches a value and assigns it.
 */
package com.lanbedex.citizenframeworklib.chats;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatsViewModel_MembersInjector implements MembersInjector<ChatsViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private ChatsViewModel_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ChatsViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ChatsViewModel_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ChatsViewModel instance) {
    // One get() per call, so each injected view model receives whatever the provider returns at
    // that moment.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(ChatsViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
