package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request setting a PIN, confirmed by the user's password.
 */
public class JSONSetPINRequest extends JSONSelfServiceRequest {

    private String password;
    private String pin;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
