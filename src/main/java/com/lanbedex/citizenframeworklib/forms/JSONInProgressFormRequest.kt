package com.lanbedex.citizenframeworklib.forms

import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID
import com.lanbedex.dm.framework.json.JSONBaseRequest

/**
 * Request for in progress form
 *
 * @property selfServiceFormID internal form id
 * @property applicationID application id
 * @property reportID report id
 * @property formName name of form
 * @property formVersionNumber form version
 * @property dateCreated created date as String
 * @property createdDateTime created date and time
 * @property formData form xml data
 * @property summary summary data
 * @property savedVersionNumber version of form
 * @property formIndex index of form
 * @property clients clients and their case ids
 */
data class JSONInProgressFormRequest (val selfServiceFormID:String?, val applicationID:String?, val reportID:String?, val formName:String?,
                                      val formVersionNumber:String?, val dateCreated:String?, val createdDateTime:String?, val formData:String?,
                                      val summary:String?, val savedVersionNumber:String, val formIndex:String?,
                                      val clients: List<JSONClientAndCaseID>? ) : JSONBaseRequest()
