/*
 * Fills in the fields of an OfficeDetailsActivity from two Dagger providers. The logout request
 * util is written through BaseSelfServiceActivity_MembersInjector's static method, and the citizen
 * data access is written by this class's own static helper. injectMembers sets the logout util
 * first, then the data access.
 */
package com.lanbedex.citizenframeworklib.offices;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OfficeDetailsActivity_MembersInjector implements 
    MembersInjector<OfficeDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private OfficeDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<OfficeDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new OfficeDetailsActivity_MembersInjector(logoutRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(OfficeDetailsActivity instance) {
    // This class has no helper of its own for the logout field. Changing how that field is set
    // means editing the base injector's method, which ChangePasswordActivity_MembersInjector also
    // calls.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(OfficeDetailsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
