/*
 * Sets the sharedPreferences field of a PasswordUnlockDialogFragment from a provider. Each
 * injectMembers call asks the provider for a value and passes it to the static setter.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PasswordUnlockDialogFragment_MembersInjector implements MembersInjector<PasswordUnlockDialogFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private PasswordUnlockDialogFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory; the constructor is private, so this is the only way to get an injector.
   */
  public static MembersInjector<PasswordUnlockDialogFragment> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PasswordUnlockDialogFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PasswordUnlockDialogFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Public and static so the field can be set with a given value, without a provider or an
   * injector instance.
   */
  public static void injectSharedPreferences(PasswordUnlockDialogFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
