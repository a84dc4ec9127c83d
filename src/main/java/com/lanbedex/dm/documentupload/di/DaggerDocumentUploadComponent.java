/*
 * Builds the dependency graph for the document upload screens and fills the injected fields of the
 * crop fragment, the scanner fragment and the upload field view model. A Builder takes one
 * required DocumentUploadModule, and the component reads every dependency from that module. One
 * shared preferences provider feeds three settings objects. Each settings object is wrapped in
 * DoubleCheck, so one instance is created per component and reused by every injection. The file
 * accessor and encrypter come straight from the module, while a new analytics tracker is built on
 * each PhotoCropFragment injection.
 */
package com.lanbedex.dm.documentupload.di;

import android.content.SharedPreferences;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.documentupload.crop.DocumentTypeWarningConfig;
import com.lanbedex.dm.documentupload.crop.DocumentTypeWarningConfig_Factory;
import com.lanbedex.dm.documentupload.crop.PhotoCropFragment;
import com.lanbedex.dm.documentupload.crop.PhotoCropFragment_MembersInjector;
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment;
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment_MembersInjector;
import com.lanbedex.dm.documentupload.manage.UploadFieldManageViewModel;
import com.lanbedex.dm.documentupload.manage.UploadFieldManageViewModel_MembersInjector;
import com.lanbedex.dm.documentupload.settings.ImageSizeConfig;
import com.lanbedex.dm.documentupload.settings.ImageSizeConfig_Factory;
import com.lanbedex.dm.documentupload.settings.ScannerFlashPreferences;
import com.lanbedex.dm.documentupload.settings.ScannerFlashPreferences_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerDocumentUploadComponent {
  private DaggerDocumentUploadComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DocumentUploadModule documentUploadModule;

    private Builder() {
    }

    public Builder documentUploadModule(DocumentUploadModule documentUploadModule) {
      // Rejects a null module at once with a NullPointerException, instead of failing later when
      // build or an inject call runs.
      this.documentUploadModule = Preconditions.checkNotNull(documentUploadModule);
      return this;
    }

    public DocumentUploadComponent build() {
      // Build throws an IllegalStateException if documentUploadModule was never set, since every
      // provider and inject method below reads from the module.
      Preconditions.checkBuilderRequirement(documentUploadModule, DocumentUploadModule.class);
      return new DocumentUploadComponentImpl(documentUploadModule);
    }
  }

  private static final class DocumentUploadComponentImpl implements DocumentUploadComponent {
    private final DocumentUploadModule documentUploadModule;

    private final DocumentUploadComponentImpl documentUploadComponentImpl = this;

    /**
     * This provider is not memoized, so each get asks the module again, and the module calls
     * PreferenceManager.getDefaultSharedPreferences.
     */
    Provider<SharedPreferences> sharedPreferencesProvider;

    Provider<ScannerFlashPreferences> scannerFlashPreferencesProvider;

    Provider<DocumentTypeWarningConfig> documentTypeWarningConfigProvider;

    Provider<ImageSizeConfig> imageSizeConfigProvider;

    DocumentUploadComponentImpl(DocumentUploadModule documentUploadModule) {
      this.documentUploadModule = documentUploadModule;

      // The providers must be assigned here, in the constructor, so they exist before any inject
      // call reads them.
      initialize(documentUploadModule);
    }

    AnalyticsTracker analyticsTracker() {
      // The module is asked for FirebaseAnalytics on each call, and the answer is null when
      // analytics is disabled. The module then returns a DummyAnalyticsTracker, and the null check
      // in the factory ensures the returned tracker is never null.
      return DocumentUploadModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(documentUploadModule, documentUploadModule.provideAnalytics());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DocumentUploadModule documentUploadModuleParam) {
      // The settings providers are built on top of this one, so it must be assigned first.
      // DoubleCheck then creates each settings object lazily, on its first get, and keeps that
      // single instance for this component.
      this.sharedPreferencesProvider = DocumentUploadModule_SharedPreferencesFactory.create(documentUploadModuleParam);
      this.scannerFlashPreferencesProvider = DoubleCheck.provider(ScannerFlashPreferences_Factory.create(sharedPreferencesProvider));
      this.documentTypeWarningConfigProvider = DoubleCheck.provider(DocumentTypeWarningConfig_Factory.create(sharedPreferencesProvider));
      this.imageSizeConfigProvider = DoubleCheck.provider(ImageSizeConfig_Factory.create(sharedPreferencesProvider));
    }

    @Override
    public void inject(UploadFieldManageViewModel obj) {
      injectUploadFieldManageViewModel(obj);
    }

    @Override
    public void inject(DocumentScannerFragment obj) {
      injectDocumentScannerFragment(obj);
    }

    @Override
    public void inject(PhotoCropFragment obj) {
      injectPhotoCropFragment(obj);
    }

    /**
     * Hands the view model the module's encrypter and file accessor plus the shared
     * ImageSizeConfig, then returns the same object that was passed in.
     */
    private UploadFieldManageViewModel injectUploadFieldManageViewModel(
        UploadFieldManageViewModel instance) {
      UploadFieldManageViewModel_MembersInjector.injectEncrypter(instance, DocumentUploadModule_EncrypterFactory.encrypter(documentUploadModule));
      UploadFieldManageViewModel_MembersInjector.injectFileAccessor(instance, DocumentUploadModule_FileAccessorFactory.fileAccessor(documentUploadModule));
      UploadFieldManageViewModel_MembersInjector.injectImageSizeConfig(instance, imageSizeConfigProvider.get());
      return instance;
    }

    private DocumentScannerFragment injectDocumentScannerFragment(DocumentScannerFragment instance) {
      DocumentScannerFragment_MembersInjector.injectFileAccessor(instance, DocumentUploadModule_FileAccessorFactory.fileAccessor(documentUploadModule));
      DocumentScannerFragment_MembersInjector.injectScannerFlashPreferences(instance, scannerFlashPreferencesProvider.get());
      return instance;
    }

    private PhotoCropFragment injectPhotoCropFragment(PhotoCropFragment instance) {
      PhotoCropFragment_MembersInjector.injectFileAccessor(instance, DocumentUploadModule_FileAccessorFactory.fileAccessor(documentUploadModule));
      PhotoCropFragment_MembersInjector.injectDocumentTypeWarningConfig(instance, documentTypeWarningConfigProvider.get());
      PhotoCropFragment_MembersInjector.injectEncrypter(instance, DocumentUploadModule_EncrypterFactory.encrypter(documentUploadModule));
      // Unlike the DoubleCheck settings above, analyticsTracker builds a new tracker object for
      // every PhotoCropFragment injection.
      PhotoCropFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }
  }
}
