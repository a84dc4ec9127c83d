/*
 * Fills BootstrapProperties' two package-visible injected fields from their providers, setting the
 * preferences first and then the overrides. The preferences supply the server URL override, and
 * the overrides supply the default secret-key algorithm. A new value is fetched from each provider
 * on every injectMembers call. The static setters allow each field to be set on its own, without
 * providers.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.core.config.BootstrapPropertiesOverrides;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BootstrapProperties_MembersInjector implements MembersInjector<BootstrapProperties> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BootstrapPropertiesOverrides> bootstrapPropertiesOverridesProvider;

  private BootstrapProperties_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BootstrapPropertiesOverrides> bootstrapPropertiesOverridesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.bootstrapPropertiesOverridesProvider = bootstrapPropertiesOverridesProvider;
  }

  public static MembersInjector<BootstrapProperties> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BootstrapPropertiesOverrides> bootstrapPropertiesOverridesProvider) {
    return new BootstrapProperties_MembersInjector(sharedPreferencesProvider, bootstrapPropertiesOverridesProvider);
  }

  @Override
  public void injectMembers(BootstrapProperties instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectBootstrapPropertiesOverrides(instance, bootstrapPropertiesOverridesProvider.get());
  }

  public static void injectSharedPreferences(BootstrapProperties instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectBootstrapPropertiesOverrides(BootstrapProperties instance,
      BootstrapPropertiesOverrides bootstrapPropertiesOverrides) {
    instance.bootstrapPropertiesOverrides = bootstrapPropertiesOverrides;
  }
}
