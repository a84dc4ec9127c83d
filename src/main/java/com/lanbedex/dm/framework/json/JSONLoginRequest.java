/*
 * Holds the fields of a login request: device and app details fixed when the object is built, plus
 * credentials and sign-in extras set afterwards through setters. The constructor reads the device
 * UUID and app version from DeviceUtil and the OS release and model from android.os.Build. Only
 * username and password can be read back; the other values have setters only.
 */
package com.lanbedex.dm.framework.json;

import android.os.Build;

import com.lanbedex.dm.core.data.DeviceUtil;

@SuppressWarnings("RedundantIfStatement")
public class JSONLoginRequest
{
  /**
   * Fixed OS label that the constructor places in osType.
   */
  public final static String OS_TYPE_ANDROID = "Android";

  private final String deviceUUID;
  private final String osType;
  private final String osVersion;

  /**
   * Credential and sign-in fields start null and stay null unless their setter is called.
   */
  private String username;
  private String password;
  private String pin;
  private String deviceAuthKey;
  private String captchaResponseKey;
  private String preferredLanguage;
  private String codeVerifier;

  private final String deviceInfo;
  private final String internalAppVersion;
  private final String appVersion;
  private final int appReleaseNum;
  private String configDateTime;

  private JSONCoordinates coordinates;
  private String          accessCode;
  private String          nonce;
  private String          integrityToken;

  /**
   * The final device fields are set once here: UUID, version code and version name from
   * DeviceUtil, OS release and model from Build, and a fixed internal app version string.
   */
  public JSONLoginRequest()
  {
    DeviceUtil deviceUtil = DeviceUtil.getInstance();
    deviceUUID      = deviceUtil.getUUID();
    osType          = OS_TYPE_ANDROID;
    osVersion       = Build.VERSION.RELEASE;
    deviceInfo      = Build.MODEL;
    internalAppVersion = "6.2.2.6";
    appReleaseNum = deviceUtil.getAppVersionCode();
    appVersion = deviceUtil.getAppVersionName();
  }

  public String getUsername()
  {
    return username;
  }

  public void setUsername(final String username)
  {
    this.username = username;
  }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public void setPreferredLanguage(final String preferredLanguage)
  {
    this.preferredLanguage = preferredLanguage;
  }

  public void setPin(String pin)
  {
    this.pin = pin;
  }

  public void setDeviceAuthKey(String deviceAuthKey)
  {
    this.deviceAuthKey = deviceAuthKey;
  }

  /**
   * The setter name differs from the field: it fills captchaResponseKey.
   */
  public void setCaptcha(final String captchaResponseKey)
  {
    this.captchaResponseKey = captchaResponseKey;
  }

  public void setCoordinates(final JSONCoordinates coordinates)
  {
    this.coordinates = coordinates;
  }

  public void setConfigDateTime(final String configDateTime)
  {
    this.configDateTime = configDateTime;
  }

  public void setAccessCode(String accessCode) {
    this.accessCode = accessCode;
  }

  public void setNonce(String nonce) {
    this.nonce = nonce;
  }

  public void setIntegrityToken(String integrityToken) {
    this.integrityToken = integrityToken;
  }

  public void setCodeVerifier(final String codeVerifier) {
    this.codeVerifier = codeVerifier;
  }
}
