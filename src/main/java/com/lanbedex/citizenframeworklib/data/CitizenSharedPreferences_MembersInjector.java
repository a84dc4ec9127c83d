/*
 * Sets the FileUploadMimeTypesPreference on a CitizenSharedPreferences object via Dagger's
 * MembersInjector: create stores a provider, and each injectMembers call fetches one value from it
 * and assigns it to the instance's field.
 */
package com.lanbedex.citizenframeworklib.data;

import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenSharedPreferences_MembersInjector implements MembersInjector<CitizenSharedPreferences> {
  private final Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

  private CitizenSharedPreferences_MembersInjector(
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    this.fileUploadMimeTypesPreferenceProvider = fileUploadMimeTypesPreferenceProvider;
  }

  public static MembersInjector<CitizenSharedPreferences> create(
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    return new CitizenSharedPreferences_MembersInjector(fileUploadMimeTypesPreferenceProvider);
  }

  @Override
  public void injectMembers(CitizenSharedPreferences instance) {
    // The provider is queried on each call rather than once at construction, so the injector
    // itself holds no preference value.
    injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
  }

  /**
   * Public and static so a caller holding a value can assign it without a provider; the value is
   * stored as given.
   */
  public static void injectFileUploadMimeTypesPreference(CitizenSharedPreferences instance,
      FileUploadMimeTypesPreference fileUploadMimeTypesPreference) {
    instance.fileUploadMimeTypesPreference = fileUploadMimeTypesPreference;
  }
}
