package com.lanbedex.dm.framework.multifactorauth

/**
 * Outcome of verifying a multi-factor authentication code.
 */
sealed class MultiFactorResult {
    object MultiFactorSuccessResult : MultiFactorResult()
    object MultiFactorCaptchaResult : MultiFactorResult()
    data class MultiFactorErrorResult(val message: String) : MultiFactorResult()
}
