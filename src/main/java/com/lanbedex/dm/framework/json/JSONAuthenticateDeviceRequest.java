/*
 * Request body for device authentication: the device UUID and OS type are fixed when the object is
 * built, and the caller sets the auth key, language, release number and internal version before it
 * is serialised.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.core.data.DeviceUtil;

public class JSONAuthenticateDeviceRequest {

	private String deviceAuthKey;
	private String preferredLanguage;

	/**
	 * Read from DeviceUtil once, at construction.
	 */
	private final String deviceUUID = DeviceUtil.getInstance().getUUID();
	private final String osType = "Android";
	private int appReleaseNum;
	private String internalAppVersion;

	public JSONAuthenticateDeviceRequest() {

	}

	public void setDeviceAuthKey(String deviceAuthKey) {
		this.deviceAuthKey = deviceAuthKey;
	}

	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public void setAppReleaseNum(int appReleaseNum) {
		this.appReleaseNum = appReleaseNum;
	}

	public void setInternalAppVersion(String internalAppVersion) {
		this.internalAppVersion = internalAppVersion;
	}
}
