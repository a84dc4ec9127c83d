/*
 * Dagger members injector for LanbedexExceptionHandler. It sets the single logoutRequestUtil field
 * from a stored provider, which the handler's constructor triggers through the component's
 * inject(this).
 */
package com.lanbedex.dm.framework.exception;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LanbedexExceptionHandler_MembersInjector implements MembersInjector<LanbedexExceptionHandler> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private LanbedexExceptionHandler_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<LanbedexExceptionHandler> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new LanbedexExceptionHandler_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(LanbedexExceptionHandler instance) {
    // The handler calls logoutWithoutMessage on every uncaught exception, so this field has to be
    // set before the handler is installed.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(LanbedexExceptionHandler instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
