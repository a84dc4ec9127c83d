/*
 * Builds the form-widget resolver: each get() first asks the LanbedexSharedPreferences provider
 * for a value, then passes it to the module, which forwards it to the DataProvider.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LanbedexModule_CustomFormWidgetResolverFactory implements Factory<FormGenerator.FormWidgetResolver> {
  private final LanbedexModule module;

  /**
   * Resolved on every get(), not at construction, so the preferences object is fetched only when a
   * resolver is actually requested.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private LanbedexModule_CustomFormWidgetResolverFactory(LanbedexModule module,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public FormGenerator.FormWidgetResolver get() {
    return customFormWidgetResolver(module, sharedPreferencesProvider.get());
  }

  public static LanbedexModule_CustomFormWidgetResolverFactory create(LanbedexModule module,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new LanbedexModule_CustomFormWidgetResolverFactory(module, sharedPreferencesProvider);
  }

  /**
   * Unlike most of these factories there is no not-null check here, so a null resolver from the
   * DataProvider is returned as is.
   */
  public static FormGenerator.FormWidgetResolver customFormWidgetResolver(LanbedexModule instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    return instance.customFormWidgetResolver(lanbedexSharedPreferences);
  }
}
