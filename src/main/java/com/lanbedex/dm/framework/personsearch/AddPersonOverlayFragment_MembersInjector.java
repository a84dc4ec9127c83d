/*
 * Dagger members injector for AddPersonOverlayFragment that fills its single shared-preferences
 * field. create wraps the provider. injectMembers reads the provider once per call and assigns the
 * result through the public static setter.
 */
package com.lanbedex.dm.framework.personsearch;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddPersonOverlayFragment_MembersInjector implements MembersInjector<AddPersonOverlayFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private AddPersonOverlayFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AddPersonOverlayFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AddPersonOverlayFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AddPersonOverlayFragment instance) {
    // The provider is read at injection time, so each fragment receives the instance the provider
    // yields then.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(AddPersonOverlayFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
