package com.lanbedex.citizenframeworklib.data.models;

import android.net.Uri;

/**
 * A photo or file picked for upload: where it is, its name and type, and how many pages it has.
 */
public class DocumentPhoto {

    private final Uri photoUri;
    private final String fileName;
    private final String mimeType;
    private final int numberOfPages;

    public DocumentPhoto(Uri photoUri, String fileName, String mimeType, int numberOfPages) {
        this.photoUri = photoUri;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.numberOfPages = numberOfPages;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }
}
