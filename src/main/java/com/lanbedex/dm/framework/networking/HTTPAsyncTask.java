/*
 * Runs one server call off the UI thread through HTTPUtil.callServer and hands the HTTPResult to
 * the optional ServerResponse on the UI thread, showing the optional progress bar for the
 * duration. Every failure becomes an unsuccessful HTTPResult. SSL and key-store problems carry a
 * JSON body with a localized message. A ServerException supplies the message, an error code, and a
 * code read from its cause's JSON. Error code 503 calls the injected ServerUnavailableHandler and
 * marks the backend unavailable, while 500 triggers a local SERVER_ERROR broadcast. The
 * constructor injects fields through the application component, and abort suppresses the response
 * callback.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.resources.ContextValidator;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.net.ConnectException;
import java.security.KeyStoreException;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to call server methods asynchronously.
 */
public final class HTTPAsyncTask extends AsyncTask<Void, JSONObject, HTTPResult> {

    /**
     * Local broadcast action sent when a call fails with error code 500 and display is not
     * suppressed; receivers read the ERROR_MESSAGE and FUNCTION_NAME extras.
     */
    public static final String SERVER_ERROR = "serverError";

    private static final String TAG = "HTTPAsyncTask";
    /**
     * Compared with ServerException.getErrorCode; only this code, combined with showError, sends
     * the SERVER_ERROR broadcast.
     */
    private static final int SERVER_ERROR_CODE = 500;
    /**
     * JSON key in the exception cause's message whose string value becomes the result's code.
     */
    private static final String SERVER_ERROR_KEY = "code";
    /**
     * Error code that calls serverUnavailableHandler, suppresses the broadcast and sets
     * backendAvailable to false.
     */
    private static final int SERVER_UNAVAILABLE_CODE = 503;
    /**
     * JSON key in the cause's message used as the error message only when the ServerException
     * supplies none.
     */
    private static final String SERVER_UNAVAILABLE_MESSAGE = "message";
    public static final String FUNCTION_NAME = "functionName";
    public static final String ERROR_MESSAGE = "errorMessage";

    private final HTTPUtil httpUtil;
    private final ServerResponse serverResponse;
    private final ProgressBar progressBar;
    private final Context context;

    /**
     * Event callback for unavailable background service
     */
    @Inject
    ServerUnavailableHandler serverUnavailableHandler;

    /**
     * Shared preferences.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public HTTPAsyncTask(HTTPUtil httpUtil, ServerResponse serverResponse, ProgressBar progressBar, Context context) {
        this.httpUtil = httpUtil;
        this.serverResponse = serverResponse;
        this.progressBar = progressBar;
        this.context = context;
        // Fills serverUnavailableHandler and sharedPreferences during construction, so they are
        // set before execute; the application component must already exist at this point.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Aborts the current call to the web-service.
     * In the abort, the server response is not called.
     */
    public void abort() {
        // cancel(true) may interrupt the worker thread and makes isCancelled true, so AsyncTask
        // calls onCancelled instead of onPostExecute and ServerResponse never hears of the call.
        cancel(true);
    }

    @Override
    public void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected HTTPResult doInBackground(Void... params) {

        // If the task was cancelled before the worker started, the server is not contacted and an
        // empty unsuccessful result is returned.
        if (!isCancelled()) {
            LogUtil.debug(TAG, "Asynchronously calling server function: " + this.httpUtil.functionName);

            try {
                return this.httpUtil.callServer();

            } catch (SSLException | KeyStoreException e) {
                LogUtil.error(TAG, "Exception calling server function " + this.httpUtil.functionName, e);
                // SSL and key-store failures skip the server-error handling and always yield the
                // JSON body {"message": localized SSL text}.
                return getSSLExceptionJSON();

            } catch (Exception e) {
                LogUtil.error(TAG, "Exception calling server function " + this.httpUtil.functionName, e);
                // A key-store failure wrapped in another exception gets the same SSL result.
                if (e.getCause() != null && e.getCause() instanceof KeyStoreException) {
                    return getSSLExceptionJSON();
                }

                // With errorCode 0, neither the 503 nor the 500 branch fires for exceptions that
                // are not ServerException.
                String message = null;
                String code = null;
                int errorCode = 0;
                boolean showError = true;
                if (e instanceof ServerException) {
                    ServerException serverException = (ServerException) e;
                    message = serverException.getErrorMessage();
                    Throwable cause = e.getCause();
                    // The cause's message may hold server JSON, and parse failures are ignored.
                    // Example: cause message {"code":"E12","message":"Down"} with an empty
                    // getErrorMessage yields code "E12" and message "Down".
                    if (cause != null) {
                        String causeMessage = cause.getMessage();
                        if (TextValidator.isNotNullOrEmpty(causeMessage)) {
                            try {
                                JSONObject serverErrorJSON = new JSONObject(causeMessage);
                                if (serverErrorJSON.has(SERVER_ERROR_KEY)) {
                                    code = serverErrorJSON.optString(SERVER_ERROR_KEY);
                                }
                                if (TextValidator.isNullOrEmpty(message) && serverErrorJSON.has(SERVER_UNAVAILABLE_MESSAGE)) {
                                    message = serverErrorJSON.optString(SERVER_UNAVAILABLE_MESSAGE);
                                }
                            } catch (JSONException ignore) {
                            }
                        }
                    }
                    // System errors are never broadcast, and they fall back to a generic localized
                    // text when no message exists and the context is usable.
                    if (serverException.isSystemError()) {
                        showError = false;
                        if (TextValidator.isNullOrEmpty(message) && ContextValidator.isValidContext(context)) {
                            message = context.getString(R.string.server_system_error);
                        }
                    }
                    errorCode = serverException.getErrorCode();

                } else if (e instanceof ConnectException && ContextValidator.isValidContext(context) && TextValidator.isNullOrEmpty(message)) {
                    message = context.getString(R.string.server_connect_error);
                }

                // Example: a ServerException with code 503 notifies the handler, returns
                // backendAvailable false and sends no broadcast; code 500 that is not a system
                // error broadcasts first and then returns.
                boolean serverErrorUnavailable = errorCode == SERVER_UNAVAILABLE_CODE;
                if (serverErrorUnavailable) {
                    if (serverUnavailableHandler != null) {
                        serverUnavailableHandler.onServerUnavailable(e, context, this.httpUtil.functionName);
                    }
                    showError = false;
                }
                if (errorCode == SERVER_ERROR_CODE && showError) {
                    Intent broadcastIntent = new Intent(SERVER_ERROR);
                    broadcastIntent.putExtra(ERROR_MESSAGE, message);
                    broadcastIntent.putExtra(FUNCTION_NAME, this.httpUtil.functionName);
                    // Only receivers in this process get the broadcast; it is sent from the worker
                    // thread.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                }
                // A failure result never carries a JSON body; success is false.
                HTTPResult result = new HTTPResult(null, false, message, code);
                result.setBackendAvailable(!serverErrorUnavailable);
                return result;
            }
        } else {
            return new HTTPResult(null, false, "", null);
        }
    }

    /**
     * The key "message" maps to the localized default SSL error, which is also used as the
     * result's message.
     */
    private HTTPResult getSSLExceptionJSON() {
        return createExceptionJSON("message", context.getString(R.string.ssl_error_default));
    }

    @Override
    public void onPostExecute(HTTPResult httpResult) {

        if (progressBar != null) {
            // GONE also releases the bar's layout space.
            progressBar.setVisibility(View.GONE);
        }

        // Checked again so an aborted call never reaches the handler.
        if (serverResponse != null && !isCancelled()) {
            try {
                serverResponse.onServerResponse(httpResult);
            } catch (Exception exception) {
                String serverResult = httpResult != null ? httpResult.toString() : null;
                // An exception thrown by the response handler is rethrown on the UI thread with
                // the function name and response text, so it is not silently lost.
                throw new RuntimeException("Exception processing response from server function " + this.httpUtil.functionName + ", response was: " + serverResult + ". Error was "
                        + exception.getMessage(), exception);
            }
        }
    }

    /**
     * Builds an unsuccessful result whose JSON holds one key mapped to the message; if put fails,
     * an empty result is returned instead.
     */
    private HTTPResult createExceptionJSON(String key, String errorMessage) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, errorMessage);
            return new HTTPResult(json, false, errorMessage, null);
        } catch (JSONException e) {
            // Do not throw the exception, return an empty result instead
            LogUtil.error(TAG, "Error creating exception JSON", e);
            return new HTTPResult(null, false, "", null);
        }
    }

    /**
     * Runs in place of onPostExecute after cancellation; it only hides the bar and logs, and never
     * calls ServerResponse.
     */
    @Override
    protected void onCancelled(HTTPResult o) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        LogUtil.error(TAG, "Asynchronous request cancelled for " + this.httpUtil.functionName);
    }
}
