/*
 * Splits a custom-data map into a list of client records and a map of plain key-value entries. The
 * "clients" entry is decoded from JSON, and every other entry is copied unchanged.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.app.Application
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class UploadDocumentViewModel(application: Application) : BaseViewModel(application) {

    //==============================================================================================
    //
    // Properties
    //
    //==============================================================================================

    val clients: MutableList<JSONClientAndCaseID> = mutableListOf()
    val customData: HashMap<String, String> = hashMapOf()

    //==============================================================================================
    //
    // Methods
    //
    //==============================================================================================

    fun addCustomData(data: Map<String, String>) {

        // Clear previous data
        customData.clear()
        // Both collections are cleared first, so each call replaces earlier data rather than
        // merging with it.
        clients.clear()

        // Go through each of of the custom data entries
        for ((key, value) in data) {
            // The "clients" value is never copied into customData, so for {"clients": "[...]",
            // "area": "north"} only "area" ends up in customData.
            if (key == "clients") {
                val personListType = object : TypeToken<List<PersonInfo>>() {}.type
                // A blank clients value leaves the list empty. Malformed JSON makes Gson throw out
                // of this method, leaving customData holding only the entries handled before it.
                if (TextValidator.isNotNullOrBlank(value)) {
                    val personInfoList: List<PersonInfo> = Gson().fromJson(value, personListType)
                    clients.addAll(personInfoList.map { JSONClientAndCaseID(it.id, it.firstName, it.lastName, it.caseID) })
                }
            } else {
                customData[key] = value
            }
        }
    }
}
