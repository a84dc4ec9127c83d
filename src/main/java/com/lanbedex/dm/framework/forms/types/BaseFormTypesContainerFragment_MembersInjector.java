/*
 * Puts one LanbedexSharedPreferences value from its provider into the sharedPreferences field of a
 * BaseFormTypesContainerFragment. create stores the provider, and injectMembers resolves it once
 * per call.
 */
package com.lanbedex.dm.framework.forms.types;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseFormTypesContainerFragment_MembersInjector implements MembersInjector<BaseFormTypesContainerFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private BaseFormTypesContainerFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseFormTypesContainerFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseFormTypesContainerFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseFormTypesContainerFragment instance) {
    // A new get() happens on every injection, so injecting the same fragment again may replace the
    // stored preferences object.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseFormTypesContainerFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
