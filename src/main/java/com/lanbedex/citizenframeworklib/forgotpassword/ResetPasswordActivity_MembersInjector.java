/*
 * Dagger members injector for ResetPasswordActivity: the provider stored by create is read in
 * injectMembers, and its result is handed to the static injectLogoutRequestUtil, which sets the
 * activity's logoutRequestUtil field.
 */
package com.lanbedex.citizenframeworklib.forgotpassword;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ResetPasswordActivity_MembersInjector implements MembersInjector<ResetPasswordActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private ResetPasswordActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<ResetPasswordActivity> create(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {  
      return new ResetPasswordActivity_MembersInjector(logoutRequestUtilProvider);
  }



  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    // Takes a value from the provider on every call, so injecting twice fetches twice.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(ResetPasswordActivity instance, BaseLogoutRequestUtil logoutRequestUtil) {
    // Assigned directly from this class, so the field cannot be private; any previous value is
    // overwritten.
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
