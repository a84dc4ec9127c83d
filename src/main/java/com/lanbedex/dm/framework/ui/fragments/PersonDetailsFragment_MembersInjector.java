/*
 * Sets PersonDetailsFragment's sharedPreferences field for Dagger. create wraps a provider, and
 * injectMembers takes a value from it on each call and assigns it through the static
 * injectSharedPreferences. The static method can also be called directly with a given instance.
 * The field cannot be private, because this class assigns it directly.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PersonDetailsFragment_MembersInjector implements MembersInjector<PersonDetailsFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private PersonDetailsFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PersonDetailsFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PersonDetailsFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PersonDetailsFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(PersonDetailsFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
