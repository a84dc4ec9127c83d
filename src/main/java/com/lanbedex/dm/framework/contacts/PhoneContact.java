/*
 * A list entry for a phone number. It shows a label and, if enabled, the number as its subtitle,
 * and a click hands the number to a new PhoneNumberClickListener. As a Parcelable it writes and
 * reads its three fields in one fixed order.
 */
package com.lanbedex.dm.framework.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.lanbedex.dm.core.phone.PhoneNumberClickListener;

public class PhoneContact implements Contact {
    private final String label;
    private final String phonenumber;
    private final boolean showNumberSubtitle;

    public PhoneContact(String label, String phonenumber, boolean showNumberSubtitle) {
        this.label = label;
        this.phonenumber = phonenumber;
        this.showNumberSubtitle = showNumberSubtitle;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSubtitle() {
        // When the subtitle is turned off this returns null, not an empty string, so callers must
        // accept a null subtitle.
        if (showNumberSubtitle) {
            return phonenumber;
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // A new listener is built from the stored number on every click, so nothing is kept
        // between clicks.
        new PhoneNumberClickListener(phonenumber).onClick(v);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: number, label, then the flag as an
     * int where only 1 means true. Changing one side without the other would shift the fields.
     */
    public PhoneContact(Parcel in) {
        phonenumber = in.readString();
        label = in.readString();
        showNumberSubtitle = in.readInt() == 1;
    }

    public static final Parcelable.Creator<PhoneContact> CREATOR = new Parcelable.Creator<PhoneContact>() {
        @Override
        public PhoneContact createFromParcel(Parcel in) {
            return new PhoneContact(in);
        }

        @Override
        public PhoneContact[] newArray(int size) {
            return new PhoneContact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phonenumber);
        dest.writeString(label);
        dest.writeInt(showNumberSubtitle ? 1 : 0);
    }
}
