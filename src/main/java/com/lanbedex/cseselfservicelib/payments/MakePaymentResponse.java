package com.lanbedex.cseselfservicelib.payments;

/**
 * The outcome of a successful make payment request: the text to show and the new payment's ID.
 */
public class MakePaymentResponse {
    private final String successText;
    private final String paymentID;

    public MakePaymentResponse(String successText, String paymentID) {
        this.successText = successText;
        this.paymentID = paymentID;
    }

    public String getSuccessText() {
        return successText;
    }

    public String getPaymentID() {
        return paymentID;
    }
}
