/*
 * Reads redirect login settings once from the DMAuthenticationConfig.json asset, where each
 * setting is an object with a "value" field, and fills the placeholders in the login and logout
 * URLs. If the asset yields null, or externalAuthenticationEnabled is false or missing, every
 * string is empty.
 */
package com.lanbedex.dm.framework.login

import android.content.Context
import com.lanbedex.dm.core.data.AssetLoader
import com.lanbedex.dm.core.text.replace
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * RedirectAuthConfiguration
 */
@Singleton
class RedirectAuthConfiguration @Inject constructor(context: Context) {

    private val configJSON: JSONObject?
    private val isRedirectAuthenticationEnabled: Boolean
    val accessCodeParameter: String
    val loginURL: String
    val logoutUrl: String
    val showLoginURL: String

    var loginSuccessURL: String = ""
    var loggedIn: Boolean = false

    init {
        configJSON = AssetLoader.getJSONFromAsset(
            context, "DMAuthenticationConfig.json"
        )
        // Must be assigned before any parseString call, because parseString checks it.
        isRedirectAuthenticationEnabled = configJSON?.optJSONObject(
            "externalAuthenticationEnabled"
        )?.optBoolean("value") ?: false
        accessCodeParameter = parseString("accessCodeParameter")
        loginSuccessURL = parseString("loginSuccessURL")
        val logoutSuccessURL = parseString("logoutSuccessURL")
        // loginSuccessURL is read only at this point; later assignments to the var do not change
        // loginURL.
        loginURL =
            parseString("loginURL").replace(
                "{loginSuccessURL}" to loginSuccessURL,
                "{accessCodeParameter}" to accessCodeParameter
            )
        logoutUrl =
            parseString("logoutURL").replace(
                "{logoutSuccessURL}",
                logoutSuccessURL
            )
        showLoginURL = parseString("showLoginURL")
    }

    /**
     * Get the value of a parameter from the JSON object.
     *
     * @param objectName The name of the JSON parameter to return.
     * @return string value from JSON object for the parameter provided.
     */
    private fun parseString(objectName: String): String {
        var value = ""
        if (isRedirectAuthenticationEnabled) {
            val valueJSON = configJSON?.optJSONObject(objectName)
            if (valueJSON != null) {
                // For {"showLoginURL": {"value": "x"}}, parseString("showLoginURL") returns "x"; a
                // missing entry leaves the empty default.
                value = valueJSON.optString("value")
            }
        }
        return value
    }
}
