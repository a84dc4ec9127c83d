package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request replacing the old PIN by a new one.
 */
public class JSONChangePINRequest extends JSONSelfServiceRequest {

    private String oldPin;
    private String newPin;

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }
}
