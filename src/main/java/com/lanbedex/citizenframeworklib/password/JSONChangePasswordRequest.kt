/*
 * Holds the current and new password as a request body built on JSONBaseRequest.
 */
package com.lanbedex.citizenframeworklib.password

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONChangePasswordRequest(val currentPassword: String, val newPassword: String): JSONBaseRequest()
