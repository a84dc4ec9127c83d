/*
 * Outcome of a load: a success flag plus a nullable error message.
 */
package com.lanbedex.citizenframeworklib.profileV2

data class ProfileLoadResult(
    val success: Boolean,
    val errorMessage: String?
)
