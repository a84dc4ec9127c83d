package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload-list entry for a case: its type code, shown through the DMCaseType code table,
 * its reference and the clients a document can be uploaded for.
 */
public class UploadCaseData implements UploadDataContainer {

    private String caseID;
    private String caseType;
    private String reference;
    private List<UploadClientData> clients;

    protected UploadCaseData(Parcel in) {
        caseID = in.readString();
        caseType = in.readString();
        reference = in.readString();
        clients = in.createTypedArrayList(UploadClientData.CREATOR);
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
    public String getDisplayReference(Context context) {
        return reference;
    }

    /**
     * The text of the case type code, or null when there is no type.
     */
    @Override
    public String getDisplayType(Context context) {
        if (StringUtil.isNullOrEmpty(caseType)) {
            return null;
        }
        return CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
    }

    @Override
    public Type getType() {
        return Type.CASE;
    }

    @Override
    public List<UploadClientData> listChildren() {
        return clients != null ? clients : new ArrayList<>();
    }

    @Override
    public String getUploadListReference() {
        return reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(caseID);
        parcel.writeString(caseType);
        parcel.writeString(reference);
        parcel.writeTypedList(clients);
    }
}
