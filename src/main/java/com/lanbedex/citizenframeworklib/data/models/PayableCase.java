/*
 * Carries one case listed by a payable type and is passed between screens as a Parcelable. Its
 * fields are filled either by Gson or by the Parcel constructor, the only constructor declared,
 * and equality uses the case ID alone.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A case a payment of a payable type can be made for, with the amount suggested for it.
 */
public class PayableCase implements Parcelable {

    private String caseID;
    private String reference;
    private String otherPartyName;
    private double defaultPaymentAmount;

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other would shift every value into the wrong field.
     */
    protected PayableCase(Parcel in) {
        caseID = in.readString();
        reference = in.readString();
        otherPartyName = in.readString();
        defaultPaymentAmount = in.readDouble();
    }

    public String getCaseID() {
        return caseID;
    }

    public String getReference() {
        return reference;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    public double getDefaultPaymentAmount() {
        return defaultPaymentAmount;
    }

    /**
     * Payable cases are the same when they are for the same case.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PayableCase)) return false;
        // Two cases with a null ID are equal, since Objects.equals treats two nulls as equal, and
        // hashCode gives both of them 0.
        return Objects.equals(caseID, ((PayableCase) o).caseID);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(caseID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caseID);
        dest.writeString(reference);
        dest.writeString(otherPartyName);
        dest.writeDouble(defaultPaymentAmount);
    }

    public static final Creator<PayableCase> CREATOR = new Creator<PayableCase>() {
        @Override
        public PayableCase createFromParcel(Parcel in) {
            return new PayableCase(in);
        }

        @Override
        public PayableCase[] newArray(int size) {
            return new PayableCase[size];
        }
    };
}
