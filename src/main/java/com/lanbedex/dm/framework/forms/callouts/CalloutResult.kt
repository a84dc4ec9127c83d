package com.lanbedex.dm.framework.forms.callouts

import org.json.JSONObject

/**
 * What the server answered to a call-out: [type], the value the form's call-out question takes,
 * and the external data that came with it, kept together with the call-out that produced them.
 */
data class CalloutResult(
    val calloutData: CalloutData,
    val type: String,
    val externalData: JSONObject
)
