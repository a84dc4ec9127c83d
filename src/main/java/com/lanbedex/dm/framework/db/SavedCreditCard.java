/*
 * Maps one row of the SavedCreditCard table: a payment card's number, expiry month and year,
 * secret, holder name and type, plus the time the object was built. toJSONObject turns the card
 * into the field names the card form reads, and adds the ID only once the database has assigned
 * one.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A payment card the user chose to keep on the device (in the user database).
 */
@DatabaseTable(tableName = "SavedCreditCard")
public class SavedCreditCard {

    /**
     * Generated on insert and zero before then; toJSONObject relies on that zero to leave out
     * cardID.
     */
    @DatabaseField(generatedId = true)
    private long creditCardID;
    @DatabaseField
    private String cardNumber;
    @DatabaseField
    private int expiryMonth;
    @DatabaseField
    private int expiryYear;
    @DatabaseField
    private String secret;
    @DatabaseField
    private String cardHolderName;
    @DatabaseField
    private String cardType;
    /**
     * Set when the object is constructed; a card read back from the database gets the stored value
     * instead. There is no setter.
     */
    @DatabaseField
    private Date dateAdded = new Date();

    public long getCreditCardID() {
        return creditCardID;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(int expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(int expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Date getDateAdded() {
        return dateAdded;
    }

    /**
     * The card as the card form fields read it back: cardNumber, expiry ("month-year"), cvv,
     * cardHolder, cardType and, once saved, cardID.
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so unset text fields are missing from the
            // result rather than present as null.
            json.put("cardNumber", cardNumber);
            // There is no zero padding: month 3 and year 2027 give 3-2027, and month 12 gives
            // 12-2027.
            json.put("expiry", expiryMonth + "-" + expiryYear);
            json.put("cvv", secret);
            json.put("cardHolder", cardHolderName);
            json.put("cardType", cardType);
            if (creditCardID != 0) {
                json.put("cardID", creditCardID);
            }
            return json;
        } catch (JSONException e) {
            // JSONException is a checked exception, so it is rethrown unchecked to keep it out of
            // the method signature.
            throw new RuntimeException(e);
        }
    }
}
