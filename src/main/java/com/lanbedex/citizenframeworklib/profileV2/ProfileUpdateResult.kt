/*
 * Carries a profile update's outcome as a success flag and a nullable message.
 */
package com.lanbedex.citizenframeworklib.profileV2

data class ProfileUpdateResult(
    val success: Boolean,
    val message: String?
)
