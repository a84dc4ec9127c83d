/*
 * Moves a profile item between server JSON, the Profile table and a Parcel, each time through
 * Gson. To save, assignDetailsToDBObject puts the ID and title into their own columns and the
 * whole object as JSON into the data column. To load, setDetailsFromDBObject parses that JSON into
 * a second object and copies every field across. The parcel form is the same JSON string, so the
 * database and parcel paths both carry every field Gson serializes.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.citizenframeworklib.data.db.Profile;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * One item of the user's profile: its title and text, and, when it can be edited, the fields,
 * values and texts of its edit screen (or the form of its update script). Read from JSON by Gson;
 * the database row keeps the item's JSON, with the ID of the form of its update script, in its
 * data column.
 */
public class ProfileData extends BaseDMData<Profile> implements Parcelable {

    private String profileItemID;
    private String title;
    private String dataString;
    private boolean editable;
    private String dynamicDataID;
    private List<FormField> fields;
    private List<Validation> screenValidations;
    private HashMap<String, String> values;
    private String updateInstructions;
    private String updateScript;
    private boolean dataRefreshInd;
    private String confirmationAlertTitle;
    private String confirmationAlertText;
    private String updateCompleteAlertTitle;
    private String updateCompleteAlertBody;
    /**
     * Gson builds items through the no-arg constructor, so this initializer runs and an item whose
     * JSON has no formTypeID keeps -1 here.
     */
    private long formTypeID = -1;

    public ProfileData() {
    }

    public String getProfileItemID() {
        return profileItemID;
    }

    public String getTitle() {
        return title;
    }

    public String getDataString() {
        return dataString;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getDynamicDataID() {
        return dynamicDataID;
    }

    public List<FormField> getFields() {
        return fields;
    }

    public List<Validation> getScreenValidations() {
        return screenValidations;
    }

    public HashMap<String, String> getValues() {
        return values;
    }

    public String getUpdateInstructions() {
        return updateInstructions;
    }

    public String getUpdateScript() {
        return updateScript;
    }

    public boolean isDataRefreshInd() {
        return dataRefreshInd;
    }

    public String getConfirmationAlertTitle() {
        return confirmationAlertTitle;
    }

    public String getConfirmationAlertText() {
        return confirmationAlertText;
    }

    public String getUpdateCompleteAlertTitle() {
        return updateCompleteAlertTitle;
    }

    public String getUpdateCompleteAlertBody() {
        return updateCompleteAlertBody;
    }

    public long getFormTypeID() {
        return formTypeID;
    }

    public void setFormTypeID(long formTypeID) {
        this.formTypeID = formTypeID;
    }

    @Override
    protected void setDetailsFromDBObject(Profile dbObject) {
        // Gson cannot fill this instance in place, so the JSON is parsed into a new object and
        // copyFrom copies each field over.
        copyFrom(new Gson().fromJson(dbObject.getData(), ProfileData.class));
    }

    @Override
    protected void assignDetailsToDBObject(Profile dbObject) {
        dbObject.setProfileItemID(profileItemID);
        dbObject.setTitle(title);
        // The data JSON includes formTypeID, which is how a form ID set through setFormTypeID
        // survives a save and a later load.
        dbObject.setData(new Gson().toJson(this));
    }

    /**
     * Each field has to be listed here, because a field added to the class but left out of this
     * list is lost when the item is loaded from the database.
     */
    private void copyFrom(ProfileData other) {
        profileItemID = other.profileItemID;
        title = other.title;
        dataString = other.dataString;
        editable = other.editable;
        dynamicDataID = other.dynamicDataID;
        fields = other.fields;
        screenValidations = other.screenValidations;
        values = other.values;
        updateInstructions = other.updateInstructions;
        updateScript = other.updateScript;
        dataRefreshInd = other.dataRefreshInd;
        confirmationAlertTitle = other.confirmationAlertTitle;
        confirmationAlertText = other.confirmationAlertText;
        updateCompleteAlertTitle = other.updateCompleteAlertTitle;
        updateCompleteAlertBody = other.updateCompleteAlertBody;
        formTypeID = other.formTypeID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The item travels as its JSON, so the fields and validations need no parcel form of their own.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Gson JSON stands in for a field-by-field parcel, so any field Gson serializes
        // crosses with no extra parcel code.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ProfileData> CREATOR = new Creator<ProfileData>() {
        @Override
        public ProfileData createFromParcel(Parcel in) {
            // Reads back the single JSON string that writeToParcel writes.
            return new Gson().fromJson(in.readString(), ProfileData.class);
        }

        @Override
        public ProfileData[] newArray(int size) {
            return new ProfileData[size];
        }
    };
}
