/*
 * Carries one client's ID, name and date of birth as a client-type upload container entry that can
 * cross Android Parcel boundaries. The Parcel constructor and writeToParcel handle the three
 * strings in one fixed order, and CREATOR rebuilds instances through that constructor.
 * getDisplayType builds the label the client is shown with, while code, reference and children
 * come back empty or null.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class UploadClientData implements UploadDataContainer {

    private String clientID;
    private String name;
    private String dateOfBirth;

    /**
     * Reads clientID, name and dateOfBirth in exactly the order writeToParcel writes them;
     * reordering either side would put values into the wrong fields.
     */
    protected UploadClientData(Parcel in) {
        clientID = in.readString();
        name = in.readString();
        dateOfBirth = in.readString();
    }

    public static final Parcelable.Creator<UploadClientData> CREATOR = new Parcelable.Creator<UploadClientData>() {
        @Override
        public UploadClientData createFromParcel(Parcel in) {
            return new UploadClientData(in);
        }

        @Override
        public UploadClientData[] newArray(int size) {
            return new UploadClientData[size];
        }
    };

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getClientName() {
        return name;
    }

    @Override
    public String getID() {
        return clientID;
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public String getDisplayReference(Context context) {
        return null;
    }

    @Override
    public String getDisplayType(Context context) {
        // Without a date of birth the label is the bare name, so no age is computed.
        if (StringUtil.isNullOrEmpty(dateOfBirth)) {
            return name;
        }
        // Expects dateOfBirth as yyyy-MM-dd, such as 2015-03-10; any other shape makes
        // LocalDate.parse throw.
        int age = DateUtil.calculateAge(LocalDate.parse(dateOfBirth, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate());
        return context.getString(R.string.uploads_client_name_age_years, name, age);
    }

    @Override
    public Type getType() {
        return Type.CLIENT;
    }

    @Override
    public List<UploadClientData> listChildren() {
        // A new empty list on each call, because a client entry has no children.
        return new ArrayList<>();
    }

    @Override
    public String getUploadListReference() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(clientID);
        parcel.writeString(name);
        parcel.writeString(dateOfBirth);
    }
}
