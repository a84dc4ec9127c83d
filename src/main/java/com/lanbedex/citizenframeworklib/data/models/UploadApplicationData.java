package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload-list entry for an application: its type code, shown through the DMApplicationType code table,
 * its reference and the clients a document can be uploaded for.
 */
public class UploadApplicationData implements UploadDataContainer {

    private String applicationID;
    private String applicationType;
    private String reference;
    private List<UploadClientData> clients;

    protected UploadApplicationData(Parcel in) {
        applicationID = in.readString();
        applicationType = in.readString();
        reference = in.readString();
        clients = in.createTypedArrayList(UploadClientData.CREATOR);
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
    public String getDisplayReference(Context context) {
        return reference;
    }

    /**
     * The text of the application type code, or null when there is no type.
     */
    @Override
    public String getDisplayType(Context context) {
        if (StringUtil.isNullOrEmpty(applicationType)) {
            return null;
        }
        return CodeLookupCollection.getInstance().get("DMApplicationType", applicationType).getValue();
    }

    @Override
    public Type getType() {
        return Type.APPLICATION;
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
        parcel.writeString(applicationID);
        parcel.writeString(applicationType);
        parcel.writeString(reference);
        parcel.writeTypedList(clients);
    }
}
