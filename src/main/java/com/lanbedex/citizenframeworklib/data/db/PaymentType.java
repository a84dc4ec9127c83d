package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Database representation of a payment type, the type of form to be used for the payment, and the
 * URL to be used for the payment, where applicable.
 */
@DatabaseTable
public class PaymentType {
    /**
     * Equals the paymentTypeID field name, which is the column name used in queries.
     */
    public static final String COLUMN_NAME_PAYMENT_TYPE_ID = "paymentTypeID";

    /**
     * The database assigns this value on insert.
     */
    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField
    private String paymentTypeID;

    @DatabaseField
    private String newPaymentMenuTitle;

    @DatabaseField
    private String newPaymentScreenTitle;

    @DatabaseField
    private boolean receiptAvailable;

    /**
     * A foreign field: only the FormType's ID is stored in this row. After a read, the other
     * FormType fields are empty until it is refreshed.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private FormType formType;

    @DatabaseField
    private String paymentURL;

    /**
     * The column default is false. The field is boxed, so null in Java stays distinct from false.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false")
    private Boolean useDefaultBrowserForPaymentURL;

    public int getInternalID() {
        return internalID;
    }

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public void setPaymentTypeID(String paymentTypeID) {
        this.paymentTypeID = paymentTypeID;
    }

    public String getNewPaymentMenuTitle() {
        return newPaymentMenuTitle;
    }

    public void setNewPaymentMenuTitle(String newPaymentMenuTitle) {
        this.newPaymentMenuTitle = newPaymentMenuTitle;
    }

    public String getNewPaymentScreenTitle() {
        return newPaymentScreenTitle;
    }

    public void setNewPaymentScreenTitle(String newPaymentScreenTitle) {
        this.newPaymentScreenTitle = newPaymentScreenTitle;
    }

    public boolean isReceiptAvailable() {
        return receiptAvailable;
    }

    public void setReceiptAvailable(boolean receiptAvailable) {
        this.receiptAvailable = receiptAvailable;
    }

    /**
     * Gets the form type for the payment type.
     *
     * @return the form type
     * @see FormType
     */
    public FormType getFormType() throws SQLException {
        // Reloads the remaining FormType columns from the database on every call. That is one
        // query per call, and a database error surfaces as SQLException.
        FormTypeDao.getInstance().refresh(formType);

        return formType;
    }

    /**
     * Sets the form type for the payment type.
     *
     * @param formType the form type
     * @see FormType
     */
    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    /**
     * Gets the URL to use for making the payment.
     *
     * @return the payment URL
     */
    public String getPaymentURL() {
        return paymentURL;
    }

    /**
     * Sets the URL to use for making the payment.
     *
     * @param paymentURL the payment URL
     */
    public void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }

    /**
     * Gets a value indicating whether to use the default web browser to open the payment URL.
     *
     * @return true if to use the default browser; else false.
     */
    public Boolean getUseDefaultBrowserForPaymentURL() {
        return useDefaultBrowserForPaymentURL;
    }

    /**
     * Sets a value indicating whether to use the default web browser to open the payment URL.
     *
     * @param useDefaultBrowserForPaymentURL true if to use the default browser; else false.
     */
    public void setUseDefaultBrowserForPaymentURL(Boolean useDefaultBrowserForPaymentURL) {
        this.useDefaultBrowserForPaymentURL = useDefaultBrowserForPaymentURL;
    }
}
