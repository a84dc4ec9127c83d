/*
 * Sets the logout request utility and the redirect auth configuration fields on a
 * LoggedOutActivity from two providers. create stores the providers. injectMembers takes one value
 * from each, in that order, and assigns them through static helpers that can also be called on
 * their own to set a single field.
 */
package com.lanbedex.dm.framework.login;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoggedOutActivity_MembersInjector implements MembersInjector<LoggedOutActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  private LoggedOutActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
  }

  public static MembersInjector<LoggedOutActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider) {
    return new LoggedOutActivity_MembersInjector(
    logoutRequestUtilProvider, redirectAuthConfigurationProvider);}

  @Override
  public void injectMembers(LoggedOutActivity instance) {
    // get is called afresh on each injection; no value is kept in this injector.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
  }

  public static void injectLogoutRequestUtil(LoggedOutActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    // The field is written directly, so it must be visible from this package.
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectRedirectAuthConfiguration(LoggedOutActivity instance,
      RedirectAuthConfiguration redirectAuthConfiguration) {
    instance.redirectAuthConfiguration = redirectAuthConfiguration;
  }
}
