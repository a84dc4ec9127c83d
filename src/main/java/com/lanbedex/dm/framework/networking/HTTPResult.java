package com.lanbedex.dm.framework.networking;

import org.json.JSONObject;

/**
 * Result of one server call: the parsed JSON body (null when there was none), whether the call
 * succeeded, an error message and the error code the server returned in its error body.
 */
public class HTTPResult {

    private final JSONObject jsonResponse;
    private final boolean success;
    private final String errorMessage;
    private final String errorCode;
    private boolean backendAvailable = true;

    public HTTPResult(JSONObject jsonResponse, boolean success, String errorMessage) {
        this(jsonResponse, success, errorMessage, null);
    }

    public HTTPResult(JSONObject jsonResponse, boolean success, String errorMessage, String errorCode) {
        this.jsonResponse = jsonResponse;
        this.success = success;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public JSONObject getJsonResponse() {
        return jsonResponse;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * True when the server answered with an error of its own, one that carries an error code
     * (e.g. a refused value), rather than the call failing on the way.
     */
    public boolean isUserError() {
        return errorCode != null && !errorCode.isEmpty();
    }

    public boolean isBackendAvailable() {
        return backendAvailable;
    }

    public void setBackendAvailable(boolean backendAvailable) {
        this.backendAvailable = backendAvailable;
    }

    @Override
    public String toString() {
        return "HTTPResult{success=" + success + ", errorMessage=" + errorMessage + ", errorCode=" + errorCode
                + ", jsonResponse=" + jsonResponse + "}";
    }
}
