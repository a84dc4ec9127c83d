/*
 * Gives a DynamicModalFragment its injected values from two providers that are stored when create
 * builds the injector. Each injectMembers call asks both providers for a value at that moment, so
 * a provider that hands out new objects gives each fragment its own. The base class's field is
 * written by the base fragment's injector. This class's own field is written by a static helper
 * that other code can also call without building an injector.
 */
package com.lanbedex.citizenframeworklib.dynamic.modal;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills a DynamicModalFragment's fields: the base DynamicScreenFragment file cache first, then its
 * own preferences.
 */
public final class DynamicModalFragment_MembersInjector implements MembersInjector<DynamicModalFragment> {
  /**
   * Read through the provider only inside injectMembers, never in the constructor, so building the
   * injector does not create the cache.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private DynamicModalFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<DynamicModalFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new DynamicModalFragment_MembersInjector(fileCacheUtilProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DynamicModalFragment instance) {
    // The field belongs to DynamicScreenFragment, so it is set through that class's static
    // injector rather than written here.
    DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  /**
   * Static, like the base helper used above, so a caller needs no injector instance; it writes
   * whatever it is given, null included.
   */
  public static void injectCitizenSharedPreferences(DynamicModalFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
