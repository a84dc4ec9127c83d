package com.lanbedex.dm.framework.json;

/**
 * Request for the messages since the last one received.
 */
public class JSONListMessages extends JSONBaseRequest {

    private String dateTime;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
