/*
 * Fills the injected fields of a BaseNavigationActivity from four Dagger providers, which create()
 * takes and the private constructor stores. injectMembers first sets the logout helper declared on
 * BaseSelfServiceActivity through that class's injector. It then uses this class's own static
 * setters for the second logout helper, the shared preferences and the navigation helper. The
 * static setters write the fields directly, so they can also be called on their own with values
 * that are already built.
 */
package com.lanbedex.citizenframeworklib.base;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseNavigationActivity_MembersInjector implements MembersInjector<BaseNavigationActivity> {
  /**
   * Supplies the value for the field that is reached through
   * BaseSelfServiceActivity_MembersInjector.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * Separate provider for the value that this class's own injectLogoutRequestUtil assigns; get()
   * is called on each provider once per injectMembers call.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<NavigationUtil> navigationUtilProvider;

  private BaseNavigationActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<NavigationUtil> navigationUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.logoutRequestUtilProvider2 = logoutRequestUtilProvider2;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.navigationUtilProvider = navigationUtilProvider;
  }

  public static MembersInjector<BaseNavigationActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider2,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<NavigationUtil> navigationUtilProvider) {
    return new BaseNavigationActivity_MembersInjector(logoutRequestUtilProvider, logoutRequestUtilProvider2, sharedPreferencesProvider, navigationUtilProvider);
  }

  @Override
  public void injectMembers(BaseNavigationActivity instance) {
    // Superclass members are injected before this class's own, so the inherited field is set
    // first.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider2.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectNavigationUtil(instance, navigationUtilProvider.get());
  }

  /**
   * Assigns instance.logoutRequestUtil as it resolves on the BaseNavigationActivity type.
   */
  public static void injectLogoutRequestUtil(BaseNavigationActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectSharedPreferences(BaseNavigationActivity instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectNavigationUtil(BaseNavigationActivity instance,
      NavigationUtil navigationUtil) {
    instance.navigationUtil = navigationUtil;
  }
}
