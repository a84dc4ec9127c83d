package com.lanbedex.citizenframeworklib.messages;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request listing the user's messages. With a date time set, only the changes since then are
 * returned (a refresh); without it, the full list.
 */
public class JSONMessageRequest extends JSONSelfServiceRequest {

    private String dateTime;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
