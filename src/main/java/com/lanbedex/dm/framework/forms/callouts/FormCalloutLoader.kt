package com.lanbedex.dm.framework.forms.callouts

import android.content.Context
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.utils.StringUtil
import javax.inject.Inject
import org.json.JSONObject

/**
 * When some form has a <action> control with a `"callout://"` event, for example:
 *
 * ```xml
 * <bind nodeset="/form/calloutaction" type="dm:action" calculate="evt(callout://somefomula::"var1","var2"))" /><action
 * class="if" nodeset="/form/calloutaction" events="calloutaction-changed"> <label>Generate a callout from a formula and run the
 * callout.</label> <reference ref="callout://somefomula::"var1","var2"))" /> </action>
 * ```
 *
 *  we need to wait for some result returning from the server.
 *
 *   This class is responsible for:
 *  * Sending a request to the server
 *  * Tracking if requests are cancelled by the user (so, we ignore result if the user cancel the request)
 *  * Keeping the result into a cache. That's because a callout could be triggered multiple times for the same result (so there's
 * no need to perform wait for a result for the same request).
 *
 */
class FormCalloutLoader(private val formCalloutCallback: FormCalloutCallback) {

    @Inject
    lateinit var baseServerRequestUtil: BaseServerRequestUtil
    private val calloutCache = CalloutCache()


    init {
        val lanbedexComponent = InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent
        lanbedexComponent.inject(this)
    }

    /**
     * The outcome always arrives through formCalloutCallback. For cache hits and offline errors it
     * arrives before this returns; otherwise it arrives later from the asynchronous request.
     */
    fun load(
        context: Context,
        calloutData:CalloutData,
        relatedID: String?,
        relatedType: String?,
        formName: String,
        formVersionNumber: Int,
        formData: String,
        offlineMessage: String?
    ): CalloutOperation {


        val calloutOperation = CalloutOperation()
        // A cache hit counts only when the arguments match; otherwise a new request is sent.
        val calloutResult = calloutCache.get(calloutData)

        if (calloutResult == null) {

            if (ConnectionUtil.getInstance().isConnected) {
                val serverRequestUtil = baseServerRequestUtil.newInstance()

                serverRequestUtil.init(
                    context,
                    { serverResult ->

                        val jsonResponse = serverResult.jsonResponse

                        if (!serverResult.isSuccess || jsonResponse == null) {
                            // Errors flagged as user errors are not passed to onError. Other
                            // errors fall back to the generic callout error text when no message
                            // is given.
                            if (!serverResult.isUserError)
                                formCalloutCallback.onError(serverResult.errorMessage
                                        ?: context.getString(R.string.form_callout_error))
                        } else {
                            // This throws a JSONException if "calloutResult" is missing. A missing
                            // "externalData" becomes an empty object.
                            val calloutResultValue = jsonResponse.getString("calloutResult")
                            val externalData:JSONObject = jsonResponse.optJSONObject("externalData") ?: JSONObject()

                            val result = CalloutResult(calloutData, calloutResultValue, externalData)

                            // Once the operation is cancelled, a result is neither cached nor
                            // delivered, so a later identical call goes to the server again.
                            // Errors are still reported.
                            if (!calloutOperation.cancelled) {
                               calloutCache.set(calloutData, result.copy())
                                formCalloutCallback.onComplete(result)
                            }
                        }

                    },
                    null,
                    HTTPExecutionMode.ASYNCHRONOUS
                )

                val calloutRequest = JSONFormCalloutRequest(relatedID,
                    relatedType, formName, formVersionNumber,
                    calloutData.functionName, calloutData.functionArguments,
                    formData)

                serverRequestUtil.sendFormCalloutRequest(calloutRequest)

            } else {
                // Offline, no request is sent. offlineMessage is used unless it is null or empty.
                formCalloutCallback.onError(
                    if (StringUtil.isNullOrEmpty(offlineMessage))
                        context.getString(R.string.form_callout_error)
                    else offlineMessage
                )
            }
        } else {
           formCalloutCallback.onComplete(calloutResult)
        }

        return calloutOperation
    }
}
