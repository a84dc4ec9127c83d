/*
 * Sets NewCaseOverlayFragment's uploadHandlerGroup and sharedPreferences fields for Dagger. create
 * keeps one provider per field, and injectMembers takes a value from each and assigns it through
 * the matching static inject method, upload handler group first. The static methods can also be
 * called on their own to set a single field, for example from a test. Both fields cannot be
 * private, because they are assigned directly from this class.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NewCaseOverlayFragment_MembersInjector implements MembersInjector<NewCaseOverlayFragment> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private NewCaseOverlayFragment_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<NewCaseOverlayFragment> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new NewCaseOverlayFragment_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider);
  }

  /**
   * The two fields are set one after the other with no dependency between them. Each call to this
   * method asks both providers again instead of reusing earlier values.
   */
  @Override
  public void injectMembers(NewCaseOverlayFragment instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectUploadHandlerGroup(NewCaseOverlayFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(NewCaseOverlayFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
