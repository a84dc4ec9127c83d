package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This app's card.io card: the card.io card fields plus persistedID, the saved-card record the
 * card was read from. It takes the place of the card.io library class of the same name.
 */
public class CreditCard implements Parcelable {

    public String cardNumber;
    /** 1 to 12, or -1 when unknown. */
    public int expiryMonth = -1;
    /** Four digits, e.g. 2027, or -1 when unknown. */
    public int expiryYear = -1;
    public String cvv;
    public String postalCode;
    public String cardholderName;
    /** ID of the saved card this card edits, or null for a card that is not saved. */
    public Long persistedID;

    public CreditCard() {
    }

    /**
     * The expiry year comes before the month, e.g. (number, 2027, 7, ...) for July 2027.
     */
    public CreditCard(String number, int expiryYear, int expiryMonth, String cvv,
            String postalCode, String cardholderName) {
        this.cardNumber = number;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
        this.cvv = cvv;
        this.postalCode = postalCode;
        this.cardholderName = cardholderName;
    }

    private CreditCard(Parcel source) {
        cardNumber = source.readString();
        expiryMonth = source.readInt();
        expiryYear = source.readInt();
        cvv = source.readString();
        postalCode = source.readString();
        cardholderName = source.readString();
        persistedID = source.readInt() == 0 ? null : source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeString(postalCode);
        dest.writeString(cardholderName);
        if (persistedID == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(persistedID);
        }
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            return new CreditCard(source);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };

    public CardType getCardType() {
        return CardType.fromCardNumber(cardNumber);
    }

    /** True when both parts are set and the card has not run out. */
    public boolean isExpiryValid() {
        return CreditCardNumber.isDateValid(expiryMonth, expiryYear);
    }

    /** Expiry as "month-year", e.g. "07-2027", the form CaptureCardLauncher reads back. */
    public String getExpiryString() {
        return String.format(java.util.Locale.US, "%02d-%d", expiryMonth, expiryYear);
    }
}
