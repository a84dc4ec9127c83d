/*
 * Supplies the "LOGIN" tag to the MultiOperationLogger base through tagName; as a @Singleton, one
 * instance is shared by all injection points.
 */
package com.lanbedex.dm.framework.login

import com.lanbedex.dm.core.logging.MultiOperationLogger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * LoginOperationLogger
 * Log messages from multiple concurrent login operations
 */
@Singleton
class LoginOperationLogger @Inject constructor() : MultiOperationLogger() {

    companion object {
        private const val TAG_NAME = "LOGIN"
    }

    override val tagName: String
        get() = TAG_NAME
}
