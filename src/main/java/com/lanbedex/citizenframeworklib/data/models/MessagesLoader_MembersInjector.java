/*
 * Implements Dagger's MembersInjector for MessagesLoader. It holds a Provider of CitizenDataAccess
 * and, in injectMembers, assigns a fresh get() result to the loader's package-visible field. The
 * loader's constructor triggers this through the citizen component.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessagesLoader_MembersInjector implements MembersInjector<MessagesLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private MessagesLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<MessagesLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new MessagesLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(MessagesLoader instance) {
    // Called from the component when MessagesLoader injects itself in its constructor.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(MessagesLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
