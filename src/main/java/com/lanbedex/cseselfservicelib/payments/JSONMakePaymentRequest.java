package com.lanbedex.cseselfservicelib.payments;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request making a payment of the given amount for a payment type.
 */
public class JSONMakePaymentRequest extends JSONSelfServiceRequest {
    private final String paymentTypeID;
    private final String amount;

    public JSONMakePaymentRequest(String paymentTypeID, String amount) {
        this.paymentTypeID = paymentTypeID;
        this.amount = amount;
    }
}
