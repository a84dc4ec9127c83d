package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcelable;

import java.util.List;

/**
 * An entry of the upload list a document can be uploaded for: a case, an application or a client.
 */
public interface UploadDataContainer extends Parcelable {

    enum Type {
        CASE,
        APPLICATION,
        CLIENT
    }

    String getID();

    String getCode();

    String getDisplayReference(Context context);

    String getDisplayType(Context context);

    Type getType();

    /**
     * The entries below this one, e.g. the clients of a case.
     */
    <T extends UploadDataContainer> List<T> listChildren();

    String getUploadListReference();
}
