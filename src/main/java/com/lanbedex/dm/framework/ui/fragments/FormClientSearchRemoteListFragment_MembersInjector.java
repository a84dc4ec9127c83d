package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills the injected fields of a FormClientSearchRemoteListFragment from two Dagger providers.
 * injectMembers writes shared preferences through the list-fragment injector's static helper, then
 * writes the placement record loader through this class's own static method. Each call to
 * injectMembers asks both providers for a value.
 */
public final class FormClientSearchRemoteListFragment_MembersInjector implements MembersInjector<FormClientSearchRemoteListFragment> {
  /**
   * Supplies the value that is passed to
   * FormClientSearchListFragment_MembersInjector.injectSharedPreferences.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<PlacementRecordLoader> placementRecordLoaderProvider;

  private FormClientSearchRemoteListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<PlacementRecordLoader> placementRecordLoaderProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.placementRecordLoaderProvider = placementRecordLoaderProvider;
  }

  public static MembersInjector<FormClientSearchRemoteListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<PlacementRecordLoader> placementRecordLoaderProvider) {
    return new FormClientSearchRemoteListFragment_MembersInjector(sharedPreferencesProvider, placementRecordLoaderProvider);
  }

  @Override
  public void injectMembers(FormClientSearchRemoteListFragment instance) {
    // The sharedPreferences field is declared by FormClientSearchListFragment, so its injector's
    // helper performs the write.
    FormClientSearchListFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectPlacementRecordLoader(instance, placementRecordLoaderProvider.get());
  }

  public static void injectPlacementRecordLoader(FormClientSearchRemoteListFragment instance,
      PlacementRecordLoader placementRecordLoader) {
    // A direct field write, so placementRecordLoader must stay package-visible in the fragment.
    instance.placementRecordLoader = placementRecordLoader;
  }
}
