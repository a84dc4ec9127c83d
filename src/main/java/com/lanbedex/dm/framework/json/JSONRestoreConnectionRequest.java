/*
 * Request filled by three setters and read by no getters; each value stays null until its setter
 * is called.
 */
package com.lanbedex.dm.framework.json;

/**
 * Restores a session with the stored restore credentials.
 */
public class JSONRestoreConnectionRequest extends JSONBaseRequest {

    private String credentials;
    /**
     * Sent beside the credentials as a separate value; this class neither combines nor checks the
     * two.
     */
    private String salt;
    private String preferredLanguage;

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }
}
