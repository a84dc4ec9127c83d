package com.lanbedex.dm.framework.login

/**
 * IntegrityToken
 */
data class IntegrityToken(val token: String?)
