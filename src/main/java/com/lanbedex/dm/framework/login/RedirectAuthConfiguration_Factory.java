/*
 * Supplies RedirectAuthConfiguration objects for dependency injection, each built from the Context
 * that the stored provider returns when get is called; newInstance builds one from a given Context
 * without going through the provider.
 */
package com.lanbedex.dm.framework.login;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RedirectAuthConfiguration_Factory implements Factory<RedirectAuthConfiguration> {
  private final Provider<Context> contextProvider;

  private RedirectAuthConfiguration_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RedirectAuthConfiguration get() {
    return newInstance(contextProvider.get());}

  public static RedirectAuthConfiguration_Factory create(Provider<Context> contextProvider) {
    return new RedirectAuthConfiguration_Factory(contextProvider);
  }

  public static RedirectAuthConfiguration newInstance(Context context) {
    return new RedirectAuthConfiguration(context);
  }
}
