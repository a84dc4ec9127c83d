/*
 * Dagger members injector for BaseExceptionHandler. It supplies the one @Inject field,
 * logoutRequestUtil, from a stored provider when injectMembers is called, for example from the
 * handler's own constructor through the component's inject(this).
 */
package com.lanbedex.dm.framework.exception;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseExceptionHandler_MembersInjector implements MembersInjector<BaseExceptionHandler> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private BaseExceptionHandler_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<BaseExceptionHandler> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new BaseExceptionHandler_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(BaseExceptionHandler instance) {
    // Without this assignment the handler's later logout call would have no utility to use.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(BaseExceptionHandler instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
