package com.lanbedex.dm.core.networking;

import android.net.Uri;

/**
 * Provides a uploadable file.
 */
public class UploadableFile {
    /**
     * All fields are final and set only in the constructor, so an instance never changes; no
     * argument is checked, so any of them may be null.
     */
    private final String fileName;
    private final String name;
    private final Uri uri;
    private final String mimeType;
    private final boolean encrypted;

    /**
     * Initializes a new instance of the UploadableFile class with the specified parameter values.
     *
     * @param fileName the name to use for the file that is being uploaded.
     * @param name the name to assign to the file.
     * @param uri the file system location to read from.
     * @param mimeType the MIME type of the file being uploaded.
     */
    public UploadableFile(String fileName, String name, Uri uri, String mimeType) {
        // Files made through this constructor are never marked for encryption.
        this(fileName, name, uri, mimeType, false);
    }

    /**
     * Initializes a new instance of the UploadableFile class with the specified parameter values.
     *
     * @param fileName the name to use for the file that is being uploaded.
     * @param name the name to assign to the file.
     * @param uri the file system location to read from.
     * @param mimeType the MIME type of the file being uploaded.
     * @param encrypted the value indicating whether the file stream needs to be encrypted before uploading.
     */
    public UploadableFile(String fileName, String name, Uri uri, String mimeType, boolean encrypted) {
        this.fileName = fileName;
        this.name = name;
        this.uri = uri;
        this.mimeType = mimeType;
        // Only records the flag; nothing here encrypts, so whoever reads the stream must check
        // isEncrypted().
        this.encrypted = encrypted;
    }

    /**
     * Gets the name value to use for the file that is being uploaded.
     *
     * @return the name value to use for the file that is being uploaded.
     */
    public String getFileName() {
        // Distinct from getName(): this is the name the uploaded file carries, the other is the
        // name assigned to it.
        return fileName;
    }

    /**
     * Gets the name value to use for the file.
     *
     * @return the name value to use for the file.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the file system location to read from.
     *
     * @return the file system location to read from.
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Gets the mime type of the file being uploaded.
     *
     * @return the mime type of the file being uploaded.
     */
    public  String getMimeType() {
        return mimeType;
    }

    /**
     * Gets a value indicating whether the file stream needs to be encrypted before uploading.
     *
     * @return whether the file stream needs to be encrypted before uploading.
     */
    public boolean isEncrypted() {
        return encrypted;
    }
}
