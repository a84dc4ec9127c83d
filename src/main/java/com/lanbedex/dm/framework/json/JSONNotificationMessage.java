/*
 * Mutable holder with a getter and a setter for each of title, body and code; nothing checks the
 * values, so any of them may be null.
 */
package com.lanbedex.dm.framework.json;

/**
 * A push notification kept until the user opens the notifications.
 */
public class JSONNotificationMessage {

    private String title;
    private String body;
    private String code;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
