package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request listing the user's documents. With a date time set, only the changes since then are
 * returned (a refresh); without it, the full list.
 */
public class JSONDocumentRequest extends JSONSelfServiceRequest {

    private String dateTime;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
