/*
 * Implements Dagger's MembersInjector for MessageData: it keeps a Provider of CitizenDataAccess
 * and writes the provided value into the instance's package-visible citizenDataAccess field.
 * create builds the injector, and the static injectCitizenDataAccess lets a caller assign a known
 * value directly.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessageData_MembersInjector implements MembersInjector<MessageData> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private MessageData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<MessageData> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new MessageData_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(MessageData instance) {
    // A new get() is made on each injection, so the provider alone decides whether instances share
    // one CitizenDataAccess.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(MessageData instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
