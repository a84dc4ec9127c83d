/*
 * Holds the settings of one payment type: screen and menu titles, a script, a payment URL with a
 * flag for opening it in the default browser, and whether a receipt is available; the fields have
 * getters but no setters.
 */
package com.lanbedex.cseselfservicelib.payments;

public class JSONPaymentType {
    private String paymentTypeID;
    private String newPaymentMenuTitle;
    private String newPaymentScreenTitle;
    private String newPaymentScript;
    private String paymentURL;
    private boolean useDefaultBrowserForPaymentURL;
    private boolean receiptAvailable;

    public String getPaymentTypeID() {
        return paymentTypeID;
    }

    public String getNewPaymentMenuTitle() {
        return newPaymentMenuTitle;
    }

    public String getNewPaymentScreenTitle() {
        return newPaymentScreenTitle;
    }

    public boolean isReceiptAvailable() {
        return receiptAvailable;
    }

    public String getNewPaymentScript() {
        return newPaymentScript;
    }

    /**
     * Returns the paymentURL field, although the getter name differs from the field name.
     */
    public String getNewPaymentURL() {
        return paymentURL;
    }

    public boolean isUseDefaultBrowserForPaymentURL() {
        return useDefaultBrowserForPaymentURL;
    }
}
