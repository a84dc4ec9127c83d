/*
 * Filled through setters with the push registration token and the platform name; a field that is
 * never set stays null.
 */
package com.lanbedex.dm.framework.json;

/**
 * Registers the device's push token for the session.
 */
public class JSONUpdateRegistrationIdRequest extends JSONBaseRequest {

    private String deviceRegistrationToken;
    private String platform;

    public void setDeviceRegistrationToken(String deviceRegistrationToken) {
        this.deviceRegistrationToken = deviceRegistrationToken;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
