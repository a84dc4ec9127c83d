/*
 * Fetches events from the server and turns the JSON reply into typed event models. A subclass
 * issues the request; the response callback then parses on an IO thread and hands the result to
 * the subclass's `saveEvents`. Both callbacks therefore run off the main thread. A null reply or
 * one without a "data" key is reported as a failed request with no list.
 */
package com.lanbedex.citizenframeworklib.events

import android.content.Context
import android.widget.ProgressBar
import com.lanbedex.citizenframeworklib.common.JsonArrayDeserializer
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.citizenframeworklib.data.models.EventData
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONObject

abstract class EventsLoader<DATA : EventData<EVENT>, EVENT : Event>(protected val context: Context, protected val progressBar: ProgressBar?, private val dataClass: Class<DATA>) {

    abstract fun sendRequest()

    init {
        // Runs in the base constructor, before any subclass initializer or `sendRequest` call.
        SelfServiceFileCacheUtil.init(this.context)
    }

    /**
     * Parsing is moved to the IO executor, so `setInformationalMessage` and `saveEvents` are
     * invoked on that background thread.
     */
    protected val serverResponse: ServerResponse = ServerResponse { result -> DMExecutors.ioThread { parseServerResponse(result.jsonResponse) } }

    private fun parseServerResponse(response: JSONObject?) {
        if (response == null || !response.has("data")) {
            saveEvents(null, false)
            return
        }

        // Save the informational message
        val informationalMessage = response.optString("informationalText")
        setInformationalMessage(informationalMessage)

        val eventDataList = parseJSONForEvents(response)
        saveEvents(eventDataList, true)
    }

    abstract fun setInformationalMessage(informationalMessage: String)

    abstract fun saveEvents(eventDataList: List<DATA>?, requestSucceeded: Boolean)

    fun parseJSONForEvents(responseJSON: JSONObject?): List<DATA> {
        val gson: Gson = GsonBuilder().registerTypeAdapter(Array<String>::class.java, JsonArrayDeserializer()).create()

        // A missing or non-array "data" becomes an empty array, giving an empty list rather than
        // null.
        val eventsJSON = responseJSON?.optJSONArray("data") ?: JSONArray()

        val eventDataList: MutableList<DATA> = ArrayList()
        for (i in 0 until eventsJSON.length()) {
            val singleEventDataJSON = eventsJSON.getJSONObject(i)
            // Each element must be a JSON object, since `getJSONObject` throws otherwise. It is
            // re-serialized and mapped by Gson onto `dataClass`, with string arrays read through
            // `JsonArrayDeserializer`.
            val eventData: DATA = gson.fromJson(singleEventDataJSON.toString(), dataClass)
            eventDataList.add(eventData)
        }
        return eventDataList
    }
}
