/*
 * Carries a change-password outcome and its message to the screen.
 */
package com.lanbedex.citizenframeworklib.password

data class ChangePasswordResult(val success: Boolean, val message: String)
