package com.lanbedex.dm.framework.networking

import com.lanbedex.dm.framework.utils.StringUtil
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection

/**
 * Exception used for any errors that occur when dealing with server responses.
 */
class ServerException : Exception {
    /**
     * Error Code of the server
     */
    val errorCode: Int

    /**
     * Returns the errorMessage received from the server
     */
    val errorMessage: String
        get() = if (StringUtil.isNullOrEmpty(userErrorMessage)) serverUnavailableErrorMessage else userErrorMessage

    /**
     * Without a cause there is no JSON to read, so errorMessage is "".
     */
    constructor(detailMessage: String?, errorCode: Int) : super(detailMessage) {
        this.errorCode = errorCode
    }

    constructor(detailMessage: String?, throwable: Throwable?, errorCode: Int) : super(
        detailMessage,
        throwable
    ) {
        this.errorCode = errorCode
    }

    /**
     * Returns the user error message from the JSON message of the cause
     */
    private val userErrorMessage: String
        get() = getErrorMessage("UserError")

    /**
     * Returns the server unavailable error message from the JSON message of the cause
     */
    private val serverUnavailableErrorMessage: String
        get() = getErrorMessage("ServiceUnavailableError")

    /**
     * Returns the message from the JSON message of the cause if its type or code matches the given
     * `errorType`, or an empty String otherwise
     */
    private fun getErrorMessage(errorType: String): String {
        val throwable = cause ?: return ""
        try {
            // The cause's message must be a JSON object. A null message becomes "", which fails to
            // parse and yields "".
            val exceptionError = JSONObject(throwable.message ?: "")

            // Matches on either "type" or "code". optString gives "" for a missing key, so an
            // absent field never matches a non-empty errorType.
            if (errorType != exceptionError.optString("type") && errorType != exceptionError.optString("code")) {
                return ""
            }
            return exceptionError.optString("message")
        } catch (ignored: JSONException) {
            return ""
        }
    }

    /**
     * Returns `true` if the JSON message of the cause has the type "SystemError"; `false` otherwise
     */
    fun isSystemError(): Boolean {
        val throwable = cause ?: return false
        try {
            // Unlike getErrorMessage, only "type" is checked here, not "code".
            if (JSONObject(throwable.message ?: "").optString("type") == "SystemError") {
                return true
            }
        } catch (ignored: JSONException) {
        }

        return false
    }

    companion object {

        /**
         * Returns true if the given `exception` represents an HTTP 400 error (Bad Request)
         * or an HTTP 500 error (Internal server error), or if no [ServerException] is found
         * in its cause chain.
         * @param exception the given exception
         */
        fun isInternalServerError(exception: Throwable?): Boolean {
            // The first ServerException found decides the result, and causes below it are not
            // examined. For example, a 400 wrapped in another exception gives true, and a 404
            // gives false.
            if (exception is ServerException) {
                return exception.errorCode in arrayOf<Int?>(
                    HttpURLConnection.HTTP_BAD_REQUEST,
                    HttpURLConnection.HTTP_INTERNAL_ERROR
                )
            }

            // If the chain ends, or the input is null, without any ServerException, the result is
            // true.
            val cause = exception?.cause ?: return true
            return (isInternalServerError(
                cause
            ))
        }
    }
}
