/*
 * Sets the citizen data access and citizen server request util fields of a PaymentsLoader, reading
 * one value from each Dagger provider per injectMembers call, data access first. create takes the
 * data access provider first, the reverse of OfficeLoader_MembersInjector, so callers must pass
 * the providers in that order.
 */
package com.lanbedex.citizenframeworklib.payments;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PaymentsLoader_MembersInjector implements MembersInjector<PaymentsLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private PaymentsLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
  }

  public static MembersInjector<PaymentsLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    return new PaymentsLoader_MembersInjector(citizenDataAccessProvider, citizenServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(PaymentsLoader instance) {
    // PaymentsLoader's constructor asks its component to inject it. loadPayments then uses the
    // request util and parseServerResponse the data access, neither with a null check, so both
    // must be set before those methods run.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
  }

  public static void injectCitizenDataAccess(PaymentsLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCitizenServerRequestUtil(PaymentsLoader instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }
}
