/*
 * Sets the @Inject fields of CaseDetailsActivity from three Dagger providers. injectMembers first
 * passes the logout helper to the BaseSelfServiceActivity injector, then sets the data access and
 * navigation fields. The activity's onCreate calls its component's inject before it uses
 * navigationUtil or loads details, so these fields must be set by then.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseDetailsActivity_MembersInjector implements MembersInjector<CaseDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> dataAccessUtilProvider;

  private final Provider<NavigationUtil> navigationUtilProvider;

  /**
   * Private, so instances come only from create().
   */
  private CaseDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider,
      Provider<NavigationUtil> navigationUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.dataAccessUtilProvider = dataAccessUtilProvider;
    this.navigationUtilProvider = navigationUtilProvider;
  }

  /**
   * Each argument is stored and read again on every injectMembers call.
   */
  public static MembersInjector<CaseDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider,
      Provider<NavigationUtil> navigationUtilProvider) {
    return new CaseDetailsActivity_MembersInjector(logoutRequestUtilProvider, dataAccessUtilProvider, navigationUtilProvider);
  }

  @Override
  public void injectMembers(CaseDetailsActivity instance) {
    // The logout helper is a field of the base activity, so that class's injector sets it.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    // get() is called once per injection, so the binding's scope decides whether activities share
    // one instance.
    injectDataAccessUtil(instance, dataAccessUtilProvider.get());
    injectNavigationUtil(instance, navigationUtilProvider.get());
  }

  public static void injectDataAccessUtil(
      CaseDetailsActivity instance, CitizenDataAccess dataAccessUtil) {
    // Writes the package-private field directly, which is possible because this class is in the
    // same package.
    instance.dataAccessUtil = dataAccessUtil;
  }

  public static void injectNavigationUtil(
      CaseDetailsActivity instance, NavigationUtil navigationUtil) {
    instance.navigationUtil = navigationUtil;
  }
}
