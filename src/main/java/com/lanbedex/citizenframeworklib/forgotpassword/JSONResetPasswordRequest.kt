/*
 * Bundles four strings for a reset-password request: language, device UUID, form data and reset
 * token.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

data class JSONResetPasswordRequest (
    val preferredLanguage: String,
    val deviceUUID: String,
    val formData: String,
    val resetPasswordToken: String
)
