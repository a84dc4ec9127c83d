/*
 * Supplies a FormCalloutLoader with its BaseServerRequestUtil through Dagger's MembersInjector:
 * create wraps a provider, and injectMembers takes one value from it and writes it into the
 * loader's field.
 */
package com.lanbedex.dm.framework.forms.callouts;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormCalloutLoader_MembersInjector implements MembersInjector<FormCalloutLoader> {
  private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;

  private FormCalloutLoader_MembersInjector(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider) {
    this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
  }

  public static MembersInjector<FormCalloutLoader> create(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider) {
    return new FormCalloutLoader_MembersInjector(baseServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(FormCalloutLoader instance) {
    // A fresh get call is made on each injection, so what each loader receives depends on how the
    // provider is scoped.
    injectBaseServerRequestUtil(instance, baseServerRequestUtilProvider.get());
  }

  public static void injectBaseServerRequestUtil(FormCalloutLoader instance,
      BaseServerRequestUtil baseServerRequestUtil) {
    instance.baseServerRequestUtil = baseServerRequestUtil;
  }
}
