package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Upload-list entry for an application: its type code, shown through the DMApplicationType code table,
 * its reference and the clients a document can be uploaded for.
 */
public class UploadApplicationData extends UploadRelatedData {

    private String applicationID;
    private String applicationType;

    protected UploadApplicationData(Parcel in) {
        super(in);
        applicationID = in.readString();
        applicationType = in.readString();
    }

    public static final Parcelable.Creator<UploadApplicationData> CREATOR = new Parcelable.Creator<UploadApplicationData>() {
        @Override
        public UploadApplicationData createFromParcel(Parcel in) {
            return new UploadApplicationData(in);
        }

        @Override
        public UploadApplicationData[] newArray(int size) {
            return new UploadApplicationData[size];
        }
    };

    @Override
    public String getID() {
        return applicationID;
    }

    @Override
    public String getCode() {
        return applicationType;
    }

    @Override
    protected String getTypeCodeTable() {
        return "DMApplicationType";
    }

    @Override
    public Type getType() {
        return Type.APPLICATION;
    }
}
