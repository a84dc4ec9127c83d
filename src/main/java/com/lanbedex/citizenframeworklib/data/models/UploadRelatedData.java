package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcel;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload-list entry for a row documents are uploaded for (a case, an application): its type code,
 * shown through the row's code table, its reference and the clients a document can be uploaded
 * for. Subclasses hold the row's ID and type under the names the server gives them.
 */
abstract class UploadRelatedData implements UploadDataContainer {

    private String reference;
    private List<UploadClientData> clients;

    protected UploadRelatedData(Parcel in) {
        reference = in.readString();
        clients = in.createTypedArrayList(UploadClientData.CREATOR);
    }

    /**
     * The code table the type code is shown through.
     */
    protected abstract String getTypeCodeTable();

    @Override
    public String getDisplayReference(Context context) {
        return reference;
    }

    /**
     * The text of the type code, or null when there is no type.
     */
    @Override
    public String getDisplayType(Context context) {
        if (StringUtil.isNullOrEmpty(getCode())) {
            return null;
        }
        return CodeLookupCollection.getInstance().get(getTypeCodeTable(), getCode()).getValue();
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

    /**
     * Writes the reference and clients, then the ID and type, the order the Parcel constructors
     * read them in.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(reference);
        parcel.writeTypedList(clients);
        parcel.writeString(getID());
        parcel.writeString(getCode());
    }
}
