/*
 * A stored document type that also acts as an UploadDocumentType and, through it, as an Android
 * Parcelable. Whether it can be photographed, picked as a photo or picked as a file is not stored
 * per type. It is read on each call from the app's upload methods preference, so every
 * DocumentType answers the same. The parcel constructor and writeToParcel must handle the same
 * fields in the same order: internalID, code, name, description, data.
 */
package com.lanbedex.citizenframeworklib.data.db;

import android.os.Parcel;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.UploadDocumentType;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Set;

/**
 * A document type that can be uploaded.
 */
@DatabaseTable
public class DocumentType implements UploadDocumentType {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String code;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    private String data;

    public long getInternalID() {
        return internalID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    // UploadDocumentType: the ways of providing the document are the app's upload methods setting.

    @Override
    public boolean canTakePhoto() {
        // Each of the three checks builds a new preferences object and reads the set again, so a
        // change to the setting applies on the next call.
        return uploadMethods().contains(CitizenSharedPreferences.TAKE_A_PHOTO);
    }

    @Override
    public boolean canSelectPhoto() {
        return uploadMethods().contains(CitizenSharedPreferences.SELECT_A_PHOTO);
    }

    @Override
    public boolean canSelectFile() {
        return uploadMethods().contains(CitizenSharedPreferences.SELECT_A_FILE);
    }

    /**
     * Resolves the application from the injection wrapper on every call. That wrapper must be set
     * up before any can* method runs.
     */
    private static Set<String> uploadMethods() {
        return new CitizenSharedPreferences(CitizenInjectionWrapper.getInstance().getCitizenApplication())
                .getUploadMethods();
    }

    /**
     * ORMLite uses this constructor to create objects from rows.
     */
    public DocumentType() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every value into the wrong field.
     */
    protected DocumentType(Parcel in) {
        internalID = in.readLong();
        code = in.readString();
        name = in.readString();
        description = in.readString();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(internalID);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(data);
    }

    /**
     * Android looks up this static field by name to rebuild DocumentType objects from a parcel.
     */
    public static final Creator<DocumentType> CREATOR = new Creator<DocumentType>() {
        @Override
        public DocumentType createFromParcel(Parcel in) {
            return new DocumentType(in);
        }

        @Override
        public DocumentType[] newArray(int size) {
            return new DocumentType[size];
        }
    };
}
