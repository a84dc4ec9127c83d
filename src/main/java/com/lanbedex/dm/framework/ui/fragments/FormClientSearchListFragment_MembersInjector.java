/*
 * Sets the sharedPreferences field of a FormClientSearchListFragment, and so of any subclass
 * instance passed in. injectMembers takes one value from the provider per call and hands it to the
 * static setter.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormClientSearchListFragment_MembersInjector implements MembersInjector<FormClientSearchListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private FormClientSearchListFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory; the constructor is private, so this is the only way to get an injector.
   */
  public static MembersInjector<FormClientSearchListFragment> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new FormClientSearchListFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FormClientSearchListFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Public and static so the field can also be set with a ready value, without a provider.
   */
  public static void injectSharedPreferences(FormClientSearchListFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
