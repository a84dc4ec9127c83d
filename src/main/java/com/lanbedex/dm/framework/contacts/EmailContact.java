/*
 * Contact that opens an email action for one address when clicked, and shows that address as its
 * subtitle only if asked to. It can be written to and rebuilt from a Parcel, with the reading
 * constructor and writeToParcel keeping the same field order.
 */
package com.lanbedex.dm.framework.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.lanbedex.dm.core.email.EmailClickListener;

public class EmailContact implements Contact {
    private final String emailAddress;
    private final String label;
    private final boolean showEmailSubtitle;

    public EmailContact(String label, String emailAddress, boolean showEmailSubtitle) {
        this.label = label;
        this.emailAddress = emailAddress;
        this.showEmailSubtitle = showEmailSubtitle;
    }

    /**
     * Reads address, label, then flag, the exact order writeToParcel writes; changing either side
     * alone mixes up the fields.
     */
    public EmailContact(Parcel in) {
        this.emailAddress = in.readString();
        this.label = in.readString();
        // The flag is stored as an int: 1 means true, any other value false.
        this.showEmailSubtitle = in.readInt() == 1;
    }

    public static final Parcelable.Creator<EmailContact> CREATOR = new Parcelable.Creator<EmailContact>() {

        @Override
        public EmailContact createFromParcel(Parcel parcel) {
            return new EmailContact(parcel);
        }

        @Override
        public EmailContact[] newArray(int size) {
            return new EmailContact[size];
        }
    };

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returning null makes ContactsAdapter hide the subtitle row.
     */
    @Override
    public String getSubtitle() {
        if (showEmailSubtitle) {
            return emailAddress;
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        // Builds a fresh listener per click for this address and hands it the clicked view.
        new EmailClickListener(emailAddress).onClick(view);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(emailAddress);
        parcel.writeString(label);
        parcel.writeInt(showEmailSubtitle ? 1 : 0);
    }
}
