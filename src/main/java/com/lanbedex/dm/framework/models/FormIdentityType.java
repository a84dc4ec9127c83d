/*
 * Describes one kind of identity document and moves it between components as a Parcelable.
 * writeToParcel writes the code, the name, then the validations as a count followed by string
 * pairs. The Parcel constructor reads that same sequence back and rebuilds each Validation. A null
 * list is written as count -1 and read back as null, so null and empty lists stay distinct.
 */
package com.lanbedex.dm.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of identity document an identity field accepts: its code, its display name and the
 * validations a value of that kind must pass.
 */
public class FormIdentityType implements Parcelable {

    private String code;
    private String name;
    private List<Validation> validations;

    public FormIdentityType() {
    }

    protected FormIdentityType(Parcel in) {
        code = in.readString();
        name = in.readString();
        // Validations are written as expression/message pairs, preceded by their count (-1 for
        // none).
        int count = in.readInt();
        // Example: count 2 reads four strings, an expression and then a message for each rule.
        // Count 0 gives an empty list, and -1 leaves the field null.
        if (count >= 0) {
            validations = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Java evaluates arguments left to right, so the first string read becomes the
                // expression and the second the message, matching the write order.
                validations.add(new Validation(in.readString(), in.readString()));
            }
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<Validation> getValidations() {
        return validations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        if (validations == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(validations.size());
            for (Validation validation : validations) {
                dest.writeString(validation.getValidation());
                dest.writeString(validation.getValidationMessage());
            }
        }
    }

    public static final Creator<FormIdentityType> CREATOR = new Creator<FormIdentityType>() {
        @Override
        public FormIdentityType createFromParcel(Parcel in) {
            return new FormIdentityType(in);
        }

        @Override
        public FormIdentityType[] newArray(int size) {
            return new FormIdentityType[size];
        }
    };
}
