/*
 * Supplies a SavedPersonDropDown with its LanbedexSharedPreferences as a Dagger members injector.
 * create wraps a provider, and each injectMembers call asks that provider for an instance and
 * hands it to injectSharedPreferences, which writes the field directly.
 */
package com.lanbedex.dm.framework.views;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal"
})
public final class SavedPersonDropDown_MembersInjector implements MembersInjector<SavedPersonDropDown> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private SavedPersonDropDown_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SavedPersonDropDown> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new SavedPersonDropDown_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SavedPersonDropDown instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(SavedPersonDropDown instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Assigns the field directly, so the field must not be private, and neither argument is
    // checked for null.
    instance.sharedPreferences = sharedPreferences;
  }
}
