package com.lanbedex.citizenframeworklib.payments;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request listing the user's payments. With a date time set, only the changes since then are
 * returned (a refresh); without it, the full list.
 */
public class JSONPaymentRequest extends JSONSelfServiceRequest {

    private String dateTime;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
