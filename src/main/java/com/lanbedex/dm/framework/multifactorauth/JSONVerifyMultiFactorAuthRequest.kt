package com.lanbedex.dm.framework.multifactorauth

/**
 * Sends the multi-factor authentication code the user entered, for the device and its auth key.
 */
data class JSONVerifyMultiFactorAuthRequest(
    val code: String,
    val deviceAuthKey: String?,
    val preferredLanguage: String,
    val deviceUUID: String,
    val captchaResponseKey: String?
)
