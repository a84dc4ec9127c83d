/*
 * Request payload holding the device UUID, read from the DeviceUtil singleton when the object is
 * created, plus an auth key and preferred language that stay null until their setters run.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.dm.core.data.DeviceUtil;

public class JSONGetQuckInfoRequest {

    @SuppressWarnings("unused")
    private String deviceUUID;

    @SuppressWarnings("unused")
    private String deviceAuthKey;

    @SuppressWarnings("unused")
    private String preferredLanguage;

    {
        deviceUUID = DeviceUtil.getInstance().getUUID();
    }

    public void setDeviceAuthKey(String deviceAuthKey) {
        this.deviceAuthKey = deviceAuthKey;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }
}
