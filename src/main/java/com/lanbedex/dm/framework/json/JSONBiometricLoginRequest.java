/*
 * Request body for biometric login. Device, OS and app version fields are filled when the object
 * is built, from DeviceUtil and android.os.Build. The caller supplies the credentials, salt,
 * language, coordinates, config date-time and integrity token through setters before the object is
 * serialised.
 */
package com.lanbedex.dm.framework.json;

import android.os.Build;

import com.lanbedex.dm.core.data.DeviceUtil;

public class JSONBiometricLoginRequest
{

	private String deviceAuthKey;
	private String credentials;
	private String salt;
	private String preferredLanguage;
	private JSONCoordinates coordinates;
	private String configDateTime;
	private String integrityToken;

	private final String deviceUUID = DeviceUtil.getInstance().getUUID();
	private final String osType = "Android";
	private final String osVersion = Build.VERSION.RELEASE;
	private final String deviceInfo = Build.MODEL;
	/**
	 * A fixed literal, unlike appReleaseNum and appVersion, which are read from the installed app
	 * in the constructor.
	 */
	private final String internalAppVersion = "6.2.2.6";
	private final int appReleaseNum;
	private final String appVersion;

	/**
	 * Reads the version code and name once, so each request reflects the app as installed when it
	 * was created.
	 */
	public JSONBiometricLoginRequest () {
		DeviceUtil deviceUtil = DeviceUtil.getInstance();
		appReleaseNum = deviceUtil.getAppVersionCode();
		appVersion = deviceUtil.getAppVersionName();
	}

	public void setCredentials(String credentialsToEnter) {
		this.credentials = credentialsToEnter;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public void setDeviceAuthKey(String deviceAuthKey) {
		this.deviceAuthKey = deviceAuthKey;
	}

	public void setCoordinates(JSONCoordinates coordinates) {
		this.coordinates = coordinates;
	}

	public void setConfigDateTime( String configDateTime) {
		this.configDateTime = configDateTime;
	}

	public void setIntegrityToken(String integrityToken) {
		this.integrityToken = integrityToken;
	}

}
