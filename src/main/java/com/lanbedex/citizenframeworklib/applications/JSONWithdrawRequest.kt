/*
 * Request naming the application, and optionally the program, to withdraw.
 */
package com.lanbedex.citizenframeworklib.applications

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONWithdrawRequest(val applicationID: String, val programID: String?) : JSONBaseRequest()
