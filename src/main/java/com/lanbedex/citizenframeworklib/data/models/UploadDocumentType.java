package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcelable;

/**
 * A type of document the user can upload, with the ways it may be provided.
 */
public interface UploadDocumentType extends Parcelable {

    boolean canTakePhoto();

    boolean canSelectPhoto();

    boolean canSelectFile();
}
