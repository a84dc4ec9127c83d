/*
 * Writes the two injected fields of an EmergencyCaseUploadHandler: the server request util and the
 * shared preferences. Each field has its own Provider. Each injectMembers call asks both providers
 * for a value and passes them to static setters, which write the handler's package-private fields
 * directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EmergencyCaseUploadHandler_MembersInjector implements MembersInjector<EmergencyCaseUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private EmergencyCaseUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The constructor is private, so this factory is the only way to build the injector. It stores
   * the providers without calling them.
   */
  public static MembersInjector<EmergencyCaseUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new EmergencyCaseUploadHandler_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(EmergencyCaseUploadHandler instance) {
    // Every call takes new values from both providers, so injecting the same handler again
    // replaces both fields.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(EmergencyCaseUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(EmergencyCaseUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
