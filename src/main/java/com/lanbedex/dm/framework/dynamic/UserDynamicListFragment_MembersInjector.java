/*
 * Dagger members injector with a single dependency. injectMembers pulls one
 * LanbedexSharedPreferences from the stored provider and assigns it to the fragment's
 * sharedPreferences field through injectSharedPreferences.
 */
package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UserDynamicListFragment_MembersInjector implements MembersInjector<UserDynamicListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private UserDynamicListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UserDynamicListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new UserDynamicListFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UserDynamicListFragment instance) {
    // get() runs on every injection, so injecting the same fragment twice replaces the field with
    // whatever the provider returns the second time.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      UserDynamicListFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
