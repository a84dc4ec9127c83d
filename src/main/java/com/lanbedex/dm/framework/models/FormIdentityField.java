/*
 * Carries an identity field's id and label between Android components as a Parcelable.
 * writeToParcel writes fieldID and then label, and the Parcel constructor reads them back in the
 * same order. The two methods must therefore change together, or the values arrive swapped.
 */
package com.lanbedex.dm.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The identity number part of an identity field: the id its value is saved under and its label.
 */
public class FormIdentityField implements Parcelable {

    private String fieldID;
    private String label;

    public FormIdentityField() {
    }

    protected FormIdentityField(Parcel in) {
        fieldID = in.readString();
        label = in.readString();
    }

    public String getFieldID() {
        return fieldID;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldID);
        dest.writeString(label);
    }

    /**
     * Android looks up this field by name to rebuild instances, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<FormIdentityField> CREATOR = new Creator<FormIdentityField>() {
        @Override
        public FormIdentityField createFromParcel(Parcel in) {
            return new FormIdentityField(in);
        }

        @Override
        public FormIdentityField[] newArray(int size) {
            return new FormIdentityField[size];
        }
    };
}
