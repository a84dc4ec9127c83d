/*
 * Carries one password on top of the inherited request fields; password stays null until
 * setPassword is called.
 */
package com.lanbedex.citizenframeworklib.settings;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request checking the user's password.
 */
public class JSONVerifyPasswordRequest extends JSONSelfServiceRequest {

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
