package com.lanbedex.cseselfservicelib.payments;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request making a payment for a payment type: the filled-in payment form (the payment type's
 * newPaymentScript XForm, with the amount and card) goes to the server as formData.
 */
public class JSONMakePaymentRequest extends JSONSelfServiceRequest {
    private final String paymentTypeID;
    private final String formData;

    public JSONMakePaymentRequest(String paymentTypeID, String formData) {
        this.paymentTypeID = paymentTypeID;
        this.formData = formData;
    }
}
