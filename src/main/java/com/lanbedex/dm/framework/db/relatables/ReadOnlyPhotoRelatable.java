package com.lanbedex.dm.framework.db.relatables;

import android.content.Context;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;

/**
 * A row shown from the server whose photo is not changed from here (a case summary, a person
 * found by a search): nothing is taken or uploaded for it.
 */
public interface ReadOnlyPhotoRelatable extends ServerPhotoRelatable {

    @Override
    default void uploadImage(UploadHandlerGroup handlerGroup) {
        throw new UnsupportedOperationException("Uploading is not supported for " + getImageRelatableType() + " images");
    }

    @Override
    default long getUploadSize() {
        return 0;
    }

    @Override
    default void setUploadSize(long uploadSize) {
        throw new UnsupportedOperationException("Uploading is not supported for " + getImageRelatableType() + " images");
    }

    @Override
    default int getCameraRequestCode() {
        throw new UnsupportedOperationException("Camera is not supported for " + getImageRelatableType() + " images");
    }

    @Override
    default String getSaveButtonText(Context context) {
        return null;
    }
}
