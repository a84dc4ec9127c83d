/*
 * Fills the logoutRequestUtil field of LogoutListener from a Provider of BaseLogoutRequestUtil.
 * create builds the injector around the provider. injectMembers asks the provider for an instance
 * on each call and hands it to the static injectLogoutRequestUtil, which writes the field
 * directly. That direct write needs the field to stay non-private in this package.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LogoutListener_MembersInjector implements MembersInjector<LogoutListener> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private LogoutListener_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<LogoutListener> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new LogoutListener_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(LogoutListener instance) {
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(LogoutListener instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
