/*
 * Fills the two injected fields of a RequiredDocumentsDetailsActivity. create keeps a provider for
 * the logout request utility and one for citizen data access. injectMembers sets the logout
 * utility through BaseSelfServiceActivity's injector, since that field belongs to the base
 * activity, and then sets this activity's own citizenDataAccess field.
 */
package com.lanbedex.citizenframeworklib.requiredocuments;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RequiredDocumentsDetailsActivity_MembersInjector implements MembersInjector<RequiredDocumentsDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  // Private, so instances come only from create; the two providers are stored and not queried
  // until injection.
  private RequiredDocumentsDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<RequiredDocumentsDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new RequiredDocumentsDetailsActivity_MembersInjector(logoutRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(RequiredDocumentsDetailsActivity instance) {
    // The inherited logoutRequestUtil is filled before citizenDataAccess; each injection calls
    // get() on both providers anew, so repeated injection replaces both fields with whatever the
    // providers return then.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  // Static and public so it can run without an injector instance; the direct write needs
  // citizenDataAccess to be visible to this package and throws NullPointerException on a null
  // instance.
  public static void injectCitizenDataAccess(RequiredDocumentsDetailsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
