package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Upload-list entry for a case: its type code, shown through the DMCaseType code table,
 * its reference and the clients a document can be uploaded for.
 */
public class UploadCaseData extends UploadRelatedData {

    private String caseID;
    private String caseType;

    protected UploadCaseData(Parcel in) {
        super(in);
        caseID = in.readString();
        caseType = in.readString();
    }

    public static final Parcelable.Creator<UploadCaseData> CREATOR = new Parcelable.Creator<UploadCaseData>() {
        @Override
        public UploadCaseData createFromParcel(Parcel in) {
            return new UploadCaseData(in);
        }

        @Override
        public UploadCaseData[] newArray(int size) {
            return new UploadCaseData[size];
        }
    };

    @Override
    public String getID() {
        return caseID;
    }

    @Override
    public String getCode() {
        return caseType;
    }

    @Override
    protected String getTypeCodeTable() {
        return "DMCaseType";
    }

    @Override
    public Type getType() {
        return Type.CASE;
    }
}
