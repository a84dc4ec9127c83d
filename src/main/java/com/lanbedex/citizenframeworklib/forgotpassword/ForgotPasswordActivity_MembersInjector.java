/*
 * Dagger members injector for ForgotPasswordActivity: create wraps a provider, and each
 * injectMembers call takes one BaseLogoutRequestUtil from it and passes it to the static setter,
 * which callers can also use directly with a ready instance.
 */
package com.lanbedex.citizenframeworklib.forgotpassword;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private ForgotPasswordActivity_MembersInjector(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {  
      return new ForgotPasswordActivity_MembersInjector(logoutRequestUtilProvider);
  }



  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    // Calls get once per injected activity; any sharing of the result depends on the provider.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(ForgotPasswordActivity instance, BaseLogoutRequestUtil logoutRequestUtil) {
    // Plain field write, so the field cannot be private; a second injection replaces the earlier
    // value.
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
