package com.lanbedex.dm.framework.login

/**
 * AccessCode
 */
data class AccessCode(
    val code: String?,
    val nonce: String?,
    val codeVerifier: String?
)
