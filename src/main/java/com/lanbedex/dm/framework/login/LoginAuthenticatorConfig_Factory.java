/*
 * Supplies LoginAuthenticatorConfig objects for dependency injection, each built from the Context
 * that the stored provider returns when get is called; newInstance builds one from a given Context
 * without going through the provider.
 */
package com.lanbedex.dm.framework.login;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginAuthenticatorConfig_Factory implements Factory<LoginAuthenticatorConfig> {
  private final Provider<Context> contextProvider;

  private LoginAuthenticatorConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginAuthenticatorConfig get() {
    return newInstance(contextProvider.get());}

  public static LoginAuthenticatorConfig_Factory create(Provider<Context> contextProvider) {
    return new LoginAuthenticatorConfig_Factory(contextProvider);
  }

  public static LoginAuthenticatorConfig newInstance(Context context) {
    return new LoginAuthenticatorConfig(context);
  }
}
