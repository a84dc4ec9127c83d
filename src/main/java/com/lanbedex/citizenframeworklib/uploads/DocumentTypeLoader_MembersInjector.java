package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.documentupload.crop.DocumentTypeWarningConfig;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Dagger members injector for DocumentTypeLoader. It runs from the loader's constructor through
 * the citizen component and assigns both fields directly.
 */
public final class DocumentTypeLoader_MembersInjector implements MembersInjector<DocumentTypeLoader> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<DocumentTypeWarningConfig> documentTypeWarningConfigProvider;

  private DocumentTypeLoader_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<DocumentTypeWarningConfig> documentTypeWarningConfigProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.documentTypeWarningConfigProvider = documentTypeWarningConfigProvider;
  }

  public static MembersInjector<DocumentTypeLoader> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<DocumentTypeWarningConfig> documentTypeWarningConfigProvider) {
    return new DocumentTypeLoader_MembersInjector(sharedPreferencesProvider, documentTypeWarningConfigProvider);
  }

  /**
   * Both providers are queried on each call, so each loader gets the instances the component
   * supplies when that loader is constructed.
   */
  @Override
  public void injectMembers(DocumentTypeLoader instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectDocumentTypeWarningConfig(instance, documentTypeWarningConfigProvider.get());
  }

  public static void injectSharedPreferences(DocumentTypeLoader instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectDocumentTypeWarningConfig(DocumentTypeLoader instance,
      DocumentTypeWarningConfig documentTypeWarningConfig) {
    instance.documentTypeWarningConfig = documentTypeWarningConfig;
  }
}
