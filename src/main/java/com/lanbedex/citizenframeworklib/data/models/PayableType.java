package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A type of payment the user can make, with the cases it can be made for.
 */
public class PayableType implements Parcelable {

    private String paymentTypeID;
    private int paymentTypeInternalID;
    private PayableCase[] cases;

    protected PayableType(Parcel in) {
        paymentTypeID = in.readString();
        paymentTypeInternalID = in.readInt();
        cases = in.createTypedArray(PayableCase.CREATOR);
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public void setPaymentTypeInternalID(int paymentTypeInternalID) {
        this.paymentTypeInternalID = paymentTypeInternalID;
    }

    public PayableCase[] getCases() {
        return cases != null ? cases : new PayableCase[0];
    }

    public void setPayableCases(PayableCase[] cases) {
        this.cases = cases;
    }

    /**
     * The ID of the only case this type can be paid for, or null when there are several or none.
     */
    public String getSingleCaseID() {
        PayableCase[] payableCases = getCases();
        return payableCases.length == 1 ? payableCases[0].getCaseID() : null;
    }

    /**
     * Payable types are the same when they are of the same payment type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PayableType)) return false;
        return Objects.equals(paymentTypeID, ((PayableType) o).paymentTypeID);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(paymentTypeID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentTypeID);
        dest.writeInt(paymentTypeInternalID);
        dest.writeTypedArray(getCases(), flags);
    }

    public static final Creator<PayableType> CREATOR = new Creator<PayableType>() {
        @Override
        public PayableType createFromParcel(Parcel in) {
            return new PayableType(in);
        }

        @Override
        public PayableType[] newArray(int size) {
            return new PayableType[size];
        }
    };
}
