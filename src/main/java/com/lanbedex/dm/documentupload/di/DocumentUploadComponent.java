/*
 * Declares the three injection targets of the document upload feature and binds them to
 * DocumentUploadModule. The Singleton scope is what lets the settings objects be shared within one
 * component.
 */
package com.lanbedex.dm.documentupload.di;

import com.lanbedex.dm.documentupload.crop.PhotoCropFragment;
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment;
import com.lanbedex.dm.documentupload.manage.UploadFieldManageViewModel;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = DocumentUploadModule.class)
@Singleton
public interface DocumentUploadComponent {

    void inject(PhotoCropFragment photoCropFragment);

    void inject(DocumentScannerFragment documentScannerFragment);

    void inject(UploadFieldManageViewModel uploadFieldManageViewModel);

}
