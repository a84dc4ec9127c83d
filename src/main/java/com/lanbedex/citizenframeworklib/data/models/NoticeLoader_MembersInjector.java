/*
 * Supplies a NoticeLoader instance with its CitizenDataAccess field. The provider is kept from
 * create. injectMembers asks the provider for a value on each call and passes it to the static
 * setter. Callers can also use that setter to assign a value directly, without a provider.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NoticeLoader_MembersInjector implements MembersInjector<NoticeLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private NoticeLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<NoticeLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new NoticeLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(NoticeLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(NoticeLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
