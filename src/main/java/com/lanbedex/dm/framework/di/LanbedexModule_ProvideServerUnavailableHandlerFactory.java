/*
 * Builds a ServerUnavailableHandler from LanbedexSharedPreferences. Each get() resolves the
 * preferences through their Provider and passes them to the held LanbedexModule. The preferences
 * are looked up at call time, not when create() stores the Provider.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.networking.ServerUnavailableHandler;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LanbedexModule_ProvideServerUnavailableHandlerFactory implements Factory<ServerUnavailableHandler> {
  private final LanbedexModule module;

  /**
   * Resolved once per get() call, since the factory holds the Provider and not the preferences
   * object itself.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private LanbedexModule_ProvideServerUnavailableHandlerFactory(LanbedexModule module,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ServerUnavailableHandler get() {
    return provideServerUnavailableHandler(module, sharedPreferencesProvider.get());
  }

  public static LanbedexModule_ProvideServerUnavailableHandlerFactory create(LanbedexModule module,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new LanbedexModule_ProvideServerUnavailableHandlerFactory(module, sharedPreferencesProvider);
  }

  /**
   * There is no not-null check, so a null from the module is passed back as is.
   */
  public static ServerUnavailableHandler provideServerUnavailableHandler(LanbedexModule module,
      LanbedexSharedPreferences sharedPreferences) {
    return module.provideServerUnavailableHandler(sharedPreferences);
  }
}
