/*
 * Dagger injector that fills the sharedPreferences and serverRequestUtil fields of a
 * MediaFileFlagUploadHandler. create keeps one provider per field, and injectMembers takes a value
 * from each, preferences first, then passes it to a static setter that assigns the package-private
 * field directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MediaFileFlagUploadHandler_MembersInjector implements MembersInjector<MediaFileFlagUploadHandler> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private MediaFileFlagUploadHandler_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<MediaFileFlagUploadHandler> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new MediaFileFlagUploadHandler_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  /**
   * No provider is asked for a value until this runs, and each call asks again, so repeated
   * injection overwrites both fields.
   */
  @Override
  public void injectMembers(MediaFileFlagUploadHandler instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Assigns the argument as given, null included, and can be called without an injector.
   */
  public static void injectSharedPreferences(MediaFileFlagUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(MediaFileFlagUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
