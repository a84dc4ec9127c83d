/*
 * Carries one PIN on top of the inherited request fields; pin stays null until setPin is called.
 */
package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request checking the user's PIN.
 */
public class JSONVerifyPINRequest extends JSONSelfServiceRequest {

    private String pin;

    public void setPin(String pin) {
        this.pin = pin;
    }
}
