/*
 * Dagger injector for the server request helper and shared preferences fields of
 * PersonUploadHandler. create stores one provider per field without calling it, and injectMembers
 * fetches a value from each, helper first, and passes it to a static setter that assigns the
 * package-private field directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PersonUploadHandler_MembersInjector implements MembersInjector<PersonUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private PersonUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PersonUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PersonUploadHandler_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  /**
   * Each call fetches from both providers again, so repeated injection overwrites the fields; the
   * setters can also be called alone and assign the argument as given.
   */
  @Override
  public void injectMembers(PersonUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(PersonUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(PersonUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
