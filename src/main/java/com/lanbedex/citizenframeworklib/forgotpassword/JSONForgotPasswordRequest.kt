/*
 * Holds the fields of a forgot-password request body sent to the server.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

data class JSONForgotPasswordRequest (
    val preferredLanguage: String,
    val deviceUUID : String,
    val osType : String,
    val appReleaseNum : Int,
    val formData: String,
    val serverUrl: String,
    val resetPasswordLink: String
)
