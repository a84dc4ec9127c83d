/*
 * Supplies a NoticeData instance with its CitizenDataAccess field. The provider is kept from
 * create. injectMembers asks the provider for a value on each call and passes it to the static
 * setter. Callers can also use that setter to assign a value directly, without a provider.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NoticeData_MembersInjector implements MembersInjector<NoticeData> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private NoticeData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<NoticeData> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new NoticeData_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(NoticeData instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(NoticeData instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
