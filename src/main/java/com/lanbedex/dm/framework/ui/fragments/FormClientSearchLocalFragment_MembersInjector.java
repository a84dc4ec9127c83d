/*
 * Fills the injected fields of a FormClientSearchLocalFragment from two Dagger providers. create
 * stores the providers, and each injectMembers call takes a value from each provider and writes it
 * into the fragment. The shared-preferences field is set through the static helper of
 * FormClientSearchListFragment_MembersInjector, and the loader field is set through this class's
 * own static injectPlacementRecordLoader.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormClientSearchLocalFragment_MembersInjector implements MembersInjector<FormClientSearchLocalFragment> {
  /**
   * Supplies the value that injectMembers passes to
   * FormClientSearchListFragment_MembersInjector.injectSharedPreferences.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<PlacementRecordLoader> placementRecordLoaderProvider;

  private FormClientSearchLocalFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<PlacementRecordLoader> placementRecordLoaderProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.placementRecordLoaderProvider = placementRecordLoaderProvider;
  }

  public static MembersInjector<FormClientSearchLocalFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<PlacementRecordLoader> placementRecordLoaderProvider) {
    return new FormClientSearchLocalFragment_MembersInjector(sharedPreferencesProvider, placementRecordLoaderProvider);
  }

  @Override
  public void injectMembers(FormClientSearchLocalFragment instance) {
    // The shared-preferences value is written by the list-fragment injector's helper, so that
    // helper's assignment is the only one for that field.
    FormClientSearchListFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectPlacementRecordLoader(instance, placementRecordLoaderProvider.get());
  }

  public static void injectPlacementRecordLoader(FormClientSearchLocalFragment instance,
      PlacementRecordLoader placementRecordLoader) {
    // This is a direct field write, so placementRecordLoader must stay visible to this package and
    // must not be private.
    instance.placementRecordLoader = placementRecordLoader;
  }
}
