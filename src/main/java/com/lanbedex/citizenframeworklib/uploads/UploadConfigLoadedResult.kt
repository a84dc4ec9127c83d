/*
 * Pairs a load outcome flag with whether to show an error.
 */
package com.lanbedex.citizenframeworklib.uploads

data class UploadConfigLoadedResult(
    val success: Boolean,
    val showError: Boolean
)
