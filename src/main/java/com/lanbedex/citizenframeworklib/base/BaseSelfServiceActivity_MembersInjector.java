/*
 * Dagger member injector for BaseSelfServiceActivity. create() wraps one provider, and
 * injectMembers assigns the value from its get() to the activity's package-visible
 * logoutRequestUtil field. The static setter is public so that subclass injectors, such as the one
 * for BaseNavigationActivity, can set this inherited field first.
 */
package com.lanbedex.citizenframeworklib.base;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseSelfServiceActivity_MembersInjector implements MembersInjector<BaseSelfServiceActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private BaseSelfServiceActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<BaseSelfServiceActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new BaseSelfServiceActivity_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(BaseSelfServiceActivity instance) {
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(BaseSelfServiceActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
