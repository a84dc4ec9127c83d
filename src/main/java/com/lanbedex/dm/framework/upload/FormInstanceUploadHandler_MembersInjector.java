/*
 * Writes the two injected fields of a FormInstanceUploadHandler: the server request util and the
 * shared preferences. Each field has its own Provider. Each injectMembers call asks both providers
 * for a value and passes them to static setters, which write the handler's package-private fields
 * directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormInstanceUploadHandler_MembersInjector implements MembersInjector<FormInstanceUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private FormInstanceUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The constructor is private, so this factory is the only way to build the injector. It keeps
   * the providers without calling them.
   */
  public static MembersInjector<FormInstanceUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new FormInstanceUploadHandler_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FormInstanceUploadHandler instance) {
    // Every call takes new values from both providers, so injecting the same handler again
    // replaces both fields.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(FormInstanceUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(FormInstanceUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
