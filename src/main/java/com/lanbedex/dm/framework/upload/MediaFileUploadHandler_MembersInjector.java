/*
 * Dagger injector for the two fields of MediaFileUploadHandler: shared preferences and the server
 * request helper. create stores the providers without calling them, and injectMembers fetches one
 * value from each, in that order. The static setters assign the package-private fields directly,
 * so they can also be called on their own to set a single field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MediaFileUploadHandler_MembersInjector implements MembersInjector<MediaFileUploadHandler> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private MediaFileUploadHandler_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<MediaFileUploadHandler> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new MediaFileUploadHandler_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  /**
   * Fetches again on every call, so injecting the same handler twice replaces both fields with
   * whatever the providers return at that time.
   */
  @Override
  public void injectMembers(MediaFileUploadHandler instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(MediaFileUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(MediaFileUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
