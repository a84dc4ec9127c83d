/*
 * Exposes the module's encrypter as a Factory in two ways: through an instance bound to one
 * module, or through the static encrypter call that the component uses directly. Both paths reject
 * a null result.
 */
package com.lanbedex.dm.documentupload.di;

import com.lanbedex.dm.core.encryption.Encrypter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DocumentUploadModule_EncrypterFactory implements Factory<Encrypter> {
  private final DocumentUploadModule module;

  private DocumentUploadModule_EncrypterFactory(DocumentUploadModule module) {
    this.module = module;
  }

  @Override
  public Encrypter get() {
    return encrypter(module);
  }

  public static DocumentUploadModule_EncrypterFactory create(DocumentUploadModule module) {
    return new DocumentUploadModule_EncrypterFactory(module);
  }

  public static Encrypter encrypter(DocumentUploadModule instance) {
    // Throws a NullPointerException if the module was constructed with a null encrypter.
    return Preconditions.checkNotNullFromProvides(instance.encrypter());
  }
}
