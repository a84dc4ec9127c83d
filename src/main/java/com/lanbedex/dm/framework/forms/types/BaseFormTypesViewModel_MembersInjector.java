/*
 * Puts one LanbedexSharedPreferences value from its provider into the sharedPreferences field of a
 * BaseFormTypesViewModel. The view model's constructor relies on this field being set before it
 * builds its starred-forms preference.
 */
package com.lanbedex.dm.framework.forms.types;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseFormTypesViewModel_MembersInjector implements MembersInjector<BaseFormTypesViewModel> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private BaseFormTypesViewModel_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseFormTypesViewModel> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseFormTypesViewModel_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseFormTypesViewModel instance) {
    // Resolves the provider on every call, so each injected view model gets whatever the provider
    // returns at that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseFormTypesViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
