/*
 * Dagger member injector that sets the sharedPreferences field of an already built
 * DynamicDataRelatableDao. The static create factory wraps a provider. Each injectMembers call
 * asks that provider for a value and passes it to the static setter, which writes the field
 * directly, so the field must be visible within this package.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicDataRelatableDao_MembersInjector implements MembersInjector<DynamicDataRelatableDao> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private DynamicDataRelatableDao_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(DynamicDataRelatableDao instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<DynamicDataRelatableDao> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DynamicDataRelatableDao_MembersInjector(sharedPreferencesProvider);
  }

  /**
   * Public and static so a caller that already holds the preferences can set them without going
   * through a provider; a repeated call overwrites the earlier value.
   */
  public static void injectSharedPreferences(DynamicDataRelatableDao instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
