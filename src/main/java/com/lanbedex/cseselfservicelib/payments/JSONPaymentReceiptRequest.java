/*
 * Carries the payment ID and payment type ID that sendPaymentReceiptRequest sends under
 * getPaymentReceipt; the constructor sets both fields once.
 */
package com.lanbedex.cseselfservicelib.payments;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request for the PDF receipt of one payment.
 */
public class JSONPaymentReceiptRequest extends JSONSelfServiceRequest {
    private final String paymentID;
    private final String paymentTypeID;

    public JSONPaymentReceiptRequest(String paymentID, String paymentTypeID) {
        this.paymentID = paymentID;
        this.paymentTypeID = paymentTypeID;
    }
}
