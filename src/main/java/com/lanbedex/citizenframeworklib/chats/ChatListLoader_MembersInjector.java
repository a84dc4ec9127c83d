/*
 * Sets the single data access field of a ChatListLoader. create stores the provider, and each
 * injectMembers call takes one value from it and assigns it.
 */
package com.lanbedex.citizenframeworklib.chats;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatListLoader_MembersInjector implements MembersInjector<ChatListLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private ChatListLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ChatListLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ChatListLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ChatListLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Static, so the assignment can be made without an injector instance. The field must be
   * accessible from this package.
   */
  public static void injectCitizenDataAccess(ChatListLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
