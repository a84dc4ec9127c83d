/*
 * Injects an EditDynamicTableViewModel with three dependencies from Dagger providers: the server
 * request util, the upload handler group and the shared preferences. create keeps the providers.
 * injectMembers calls get() on each provider in that order and hands the value to the matching
 * static method, which assigns the package-visible field.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class EditDynamicTableViewModel_MembersInjector implements MembersInjector<EditDynamicTableViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Private, so create is the only way to build one; the providers are stored without being
   * called.
   */
  private EditDynamicTableViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<EditDynamicTableViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new EditDynamicTableViewModel_MembersInjector(serverRequestUtilProvider, uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  /**
   * One get() per provider on each call, so the fields always hold whatever the providers return
   * at that moment, replacing earlier values.
   */
  @Override
  public void injectMembers(EditDynamicTableViewModel instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(EditDynamicTableViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectUploadHandlerGroup(EditDynamicTableViewModel instance,
      UploadHandlerGroup uploadHandlerGroup) {
    // Stores the argument as given, including null.
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(EditDynamicTableViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
