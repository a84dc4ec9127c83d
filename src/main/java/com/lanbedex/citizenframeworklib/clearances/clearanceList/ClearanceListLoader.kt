/*
 * Fetches one clearance list's details from the server and stores the list and its firms locally.
 * Construction sets up the file cache and injects the data-access and preference fields, so
 * loadClearanceListDetails can be called right after. The request runs asynchronously, and its
 * callback moves parsing to an IO thread. There, parseServerResponse writes the list and firms,
 * then tells listeners and ScreenManager whether loading worked, keyed by clearanceListID.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList

import android.content.Context
import android.widget.ProgressBar
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.JsonArrayDeserializer
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ClearanceListData
import com.lanbedex.citizenframeworklib.data.models.FirmData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.screenmanager.ScreenManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

class ClearanceListLoader(
    val clearanceListID: String,
    private val context: Context,
    private val progressBar: ProgressBar?
) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    init {
        SelfServiceFileCacheUtil.init(context)
        val citizenComponent =
            CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent
        // Fills the lateinit fields; parseServerResponse uses citizenDataAccess, so this must
        // happen before any response arrives.
        citizenComponent.inject(this)
    }

    fun loadClearanceListDetails() {
        CitizenServerRequestUtil(
            context, serverResponse, progressBar,
            HTTPExecutionMode.ASYNCHRONOUS
        ).sendGetClearanceListDetailsRequest(JSONGetClearanceListDetailsParams(clearanceListID))
    }

    /**
     * Hands parsing and database writes to DMExecutors.ioThread instead of doing them in the
     * callback itself.
     */
    private val serverResponse = ServerResponse { serverResponse: HTTPResult ->
        DMExecutors.ioThread { parseServerResponse(serverResponse.jsonResponse) }
    }

    /**
     * A null response, or one without a "data" object, counts as failure. Listeners and ScreenManager are
     * told either way.
     */
    private fun parseServerResponse(response: JSONObject?) {
        var loadSuccess = true
        if (response?.optJSONObject("data") != null) {
            val pair: Pair<ClearanceListData, List<FirmData>> =
                parseJSONForClearanceFirms(response)
            // The list is upserted before its firms, and both happen before the broadcast, so
            // listeners can read the stored data.
            citizenDataAccess.upsertClearanceList(pair.first)
            citizenDataAccess.upsertFirms(pair.second)
        } else {
            loadSuccess = false
        }
        citizenDataAccess.broadcastClearanceListDetailsLoaded(clearanceListID, loadSuccess)
        ScreenManager.setScreenLoaded(clearanceListID, loadSuccess)
    }

    private fun parseJSONForClearanceFirms(jsonObject: JSONObject?): Pair<ClearanceListData, List<FirmData>> {

        // A Gson with a custom deserializer for Array<String> fields, used for the list and every
        // firm.
        val citizenDeserializer: Gson = GsonBuilder()
            .registerTypeAdapter(Array<String>::class.java, JsonArrayDeserializer())
            .create()

        // The caller has already checked that data exists; the empty fallback only guards a null
        // argument.
        val jsonData = jsonObject?.optJSONObject("data") ?: JSONObject()

        val data: ClearanceListData = citizenDeserializer.fromJson(
            jsonData.toString(),
            ClearanceListData::class.java
        )

        val jsonFirms = jsonData.optJSONArray("firms") ?: JSONArray()

        val firms = ArrayList<FirmData>()
        for (i in 0 until jsonFirms.length()) {
            // Entries that are not JSON objects are skipped, and a firm's ID is added only when
            // firmID is non-null. Example: firms [{"firmID":"a"}, 5] yields one FirmData and adds
            // "a" to data.firmIDs.
            val jsonFirm = jsonFirms.optJSONObject(i)
            if (jsonFirm != null) {
                val firmData: FirmData = citizenDeserializer.fromJson(
                    jsonFirm.toString(),
                    FirmData::class.java
                )
                firms.add(firmData)
                firmData.firmID?.let {
                    data.firmIDs += it
                }
            }
        }

        return Pair(data, firms)
    }
}
