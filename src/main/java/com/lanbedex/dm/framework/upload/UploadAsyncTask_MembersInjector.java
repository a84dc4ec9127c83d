/*
 * Sets the two injected fields of an UploadAsyncTask. create keeps providers for an
 * UploadHandlerGroup and a LanbedexSharedPreferences. injectMembers takes one value from each
 * provider on every call and assigns them through the static setters, which write the
 * package-private fields directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadAsyncTask_MembersInjector implements MembersInjector<UploadAsyncTask> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private UploadAsyncTask_MembersInjector(Provider<UploadHandlerGroup> uploadHandlerGroupProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UploadAsyncTask> create(Provider<UploadHandlerGroup> uploadHandlerGroupProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
      return new UploadAsyncTask_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UploadAsyncTask instance) {
    // The two assignments touch separate fields, so neither depends on the other having run.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectUploadHandlerGroup(UploadAsyncTask instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(UploadAsyncTask instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
