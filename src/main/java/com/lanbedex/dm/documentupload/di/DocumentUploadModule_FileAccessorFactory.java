/*
 * Exposes the module's file accessor as a Factory in two ways: through an instance bound to one
 * module, or through the static fileAccessor call that the component uses for all three inject
 * targets. Both paths reject a null result.
 */
package com.lanbedex.dm.documentupload.di;

import com.lanbedex.dm.core.data.FileAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DocumentUploadModule_FileAccessorFactory implements Factory<FileAccessor> {
  private final DocumentUploadModule module;

  private DocumentUploadModule_FileAccessorFactory(DocumentUploadModule module) {
    this.module = module;
  }

  @Override
  public FileAccessor get() {
    return fileAccessor(module);
  }

  public static DocumentUploadModule_FileAccessorFactory create(DocumentUploadModule module) {
    return new DocumentUploadModule_FileAccessorFactory(module);
  }

  public static FileAccessor fileAccessor(DocumentUploadModule instance) {
    // Throws a NullPointerException if the module was constructed with a null file accessor.
    return Preconditions.checkNotNullFromProvides(instance.fileAccessor());
  }
}
