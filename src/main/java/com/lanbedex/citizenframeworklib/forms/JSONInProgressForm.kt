/*
 * Holds an unfinished saved form as Gson reads it: its identity, type, versions, status, creation
 * times, raw form data, binaries, summary, and linked clients and documents.
 */
package com.lanbedex.citizenframeworklib.forms

import com.lanbedex.citizenframeworklib.applications.ApplicationDocument
import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID
import com.lanbedex.dm.framework.json.JSONFormBinary
import com.google.gson.annotations.SerializedName

/**
 * Gson fills sorID from the JSON key selfServiceFormID, or from applicationID or reportID when one
 * of those appears instead.
 */
data class JSONInProgressForm(
    @SerializedName(value = "selfServiceFormID",alternate = ["applicationID", "reportID"])
    val sorID: String,
    val type: String,
    val formName: String,
    val formVersionNumber: Int,
    val status: String,
    val dateCreated: String,
    val createdDateTime: String,
    val formData: String,
    val binaries: List<JSONFormBinary>,
    val savedVersionNumber: Int,
    val summary: String?,
    val canDelete: Boolean = false,
    val formIndex: String? = null,
    val clients: List<JSONClientAndCaseID>?,
    val applicationDocuments: List<ApplicationDocument>?
)
