/*
 * Dagger member injector for DynamicScreenItemRelatableDao. It mirrors the injector for the
 * dynamic data DAO: create wraps a provider, and injectMembers resolves the preferences and
 * assigns them through the static setter, which writes the package-visible field.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicScreenItemRelatableDao_MembersInjector implements MembersInjector<DynamicScreenItemRelatableDao> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private DynamicScreenItemRelatableDao_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(DynamicScreenItemRelatableDao instance) {
    // The provider is queried on each injection, not at construction, so every injected instance
    // gets whatever the provider yields at that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<DynamicScreenItemRelatableDao> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DynamicScreenItemRelatableDao_MembersInjector(sharedPreferencesProvider);
  }

  public static void injectSharedPreferences(DynamicScreenItemRelatableDao instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
