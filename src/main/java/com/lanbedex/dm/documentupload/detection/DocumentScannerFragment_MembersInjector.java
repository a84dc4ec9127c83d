/*
 * Sets the file accessor and scanner flash preference fields of an existing
 * DocumentScannerFragment. create keeps the two providers. injectMembers asks each provider for a
 * value, file accessor first, and passes it to the matching static setter, which assigns the field
 * directly, so both fields must be visible from this package. A second injectMembers call replaces
 * both fields with whatever the providers return then.
 */
package com.lanbedex.dm.documentupload.detection;

import com.lanbedex.dm.core.data.FileAccessor;
import com.lanbedex.dm.documentupload.settings.ScannerFlashPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DocumentScannerFragment_MembersInjector implements MembersInjector<DocumentScannerFragment> {
  private final Provider<FileAccessor> fileAccessorProvider;

  private final Provider<ScannerFlashPreferences> scannerFlashPreferencesProvider;

  private DocumentScannerFragment_MembersInjector(Provider<FileAccessor> fileAccessorProvider,
      Provider<ScannerFlashPreferences> scannerFlashPreferencesProvider) {
    this.fileAccessorProvider = fileAccessorProvider;
    this.scannerFlashPreferencesProvider = scannerFlashPreferencesProvider;
  }

  public static MembersInjector<DocumentScannerFragment> create(
      Provider<FileAccessor> fileAccessorProvider,
      Provider<ScannerFlashPreferences> scannerFlashPreferencesProvider) {
    return new DocumentScannerFragment_MembersInjector(fileAccessorProvider, scannerFlashPreferencesProvider);
  }

  @Override
  public void injectMembers(DocumentScannerFragment instance) {
    injectFileAccessor(instance, fileAccessorProvider.get());
    injectScannerFlashPreferences(instance, scannerFlashPreferencesProvider.get());
  }

  public static void injectFileAccessor(DocumentScannerFragment instance,
      FileAccessor fileAccessor) {
    instance.fileAccessor = fileAccessor;
  }

  public static void injectScannerFlashPreferences(DocumentScannerFragment instance,
      ScannerFlashPreferences scannerFlashPreferences) {
    instance.scannerFlashPreferences = scannerFlashPreferences;
  }
}
