/*
 * Fields of a create-account request; captchaResponseKey defaults to null when omitted.
 */
package com.lanbedex.citizenframeworklib.createaccount

data class JSONCreateAccount(
    val preferredLanguage: String,
    val deviceUUID: String,
    val osType: String,
    val appReleaseNum: Int,
    val formData: String,
    val captchaResponseKey: String? = null
)
