package com.lanbedex.citizenframeworklib.connectaccount

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest

/**
 * Request connecting the user's account to a back-end system with the filled-in connect form.
 * The captcha key stays null unless a captcha was answered.
 */
class JSONConnectAccountRequest : JSONSelfServiceRequest() {
    var backEndSystemReference: String? = null
    var formData: String? = null
    var captchaResponseKey: String? = null
}
