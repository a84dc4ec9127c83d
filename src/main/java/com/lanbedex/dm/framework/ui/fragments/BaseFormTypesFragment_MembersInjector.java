/*
 * Writes the preferences object into a form types fragment's injected field. create wraps a
 * provider, and injectMembers fetches one value from it and assigns it to the package-private
 * field that the fragment reads in onCreate.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class BaseFormTypesFragment_MembersInjector implements MembersInjector<BaseFormTypesFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private BaseFormTypesFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseFormTypesFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseFormTypesFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseFormTypesFragment instance) {
    // A fresh Provider.get call is made for each fragment injected.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseFormTypesFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
