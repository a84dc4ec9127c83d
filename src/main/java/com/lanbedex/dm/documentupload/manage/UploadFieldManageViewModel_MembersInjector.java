/*
 * Dagger members injector that fills three fields of an already built UploadFieldManageViewModel.
 * injectMembers asks each stored provider for a value when it runs and hands that value to a
 * static setter, which writes it straight into the matching view model field. The static setters
 * can also be called on their own with ready values. Nothing is cached here, so each injection
 * uses whatever the providers return at that moment.
 */
package com.lanbedex.dm.documentupload.manage;

import com.lanbedex.dm.core.data.FileAccessor;
import com.lanbedex.dm.core.encryption.Encrypter;
import com.lanbedex.dm.documentupload.settings.ImageSizeConfig;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadFieldManageViewModel_MembersInjector implements MembersInjector<UploadFieldManageViewModel> {
  private final Provider<Encrypter> encrypterProvider;

  private final Provider<FileAccessor> fileAccessorProvider;

  private final Provider<ImageSizeConfig> imageSizeConfigProvider;

  private UploadFieldManageViewModel_MembersInjector(Provider<Encrypter> encrypterProvider,
      Provider<FileAccessor> fileAccessorProvider,
      Provider<ImageSizeConfig> imageSizeConfigProvider) {
    this.encrypterProvider = encrypterProvider;
    this.fileAccessorProvider = fileAccessorProvider;
    this.imageSizeConfigProvider = imageSizeConfigProvider;
  }

  /**
   * This is the only way to build the injector, since the constructor is private; the providers
   * are only stored here and are not queried until injection.
   */
  public static MembersInjector<UploadFieldManageViewModel> create(
      Provider<Encrypter> encrypterProvider, Provider<FileAccessor> fileAccessorProvider,
      Provider<ImageSizeConfig> imageSizeConfigProvider) {
    return new UploadFieldManageViewModel_MembersInjector(encrypterProvider, fileAccessorProvider, imageSizeConfigProvider);
  }

  @Override
  public void injectMembers(UploadFieldManageViewModel instance) {
    // Fields are set in the order encrypter, file accessor, image size config, and each provider's
    // get runs once per injection.
    injectEncrypter(instance, encrypterProvider.get());
    injectFileAccessor(instance, fileAccessorProvider.get());
    injectImageSizeConfig(instance, imageSizeConfigProvider.get());
  }

  public static void injectEncrypter(UploadFieldManageViewModel instance, Encrypter encrypter) {
    instance.encrypter = encrypter;
  }

  public static void injectFileAccessor(UploadFieldManageViewModel instance,
      FileAccessor fileAccessor) {
    instance.fileAccessor = fileAccessor;
  }

  public static void injectImageSizeConfig(UploadFieldManageViewModel instance,
      ImageSizeConfig imageSizeConfig) {
    instance.imageSizeConfig = imageSizeConfig;
  }
}
