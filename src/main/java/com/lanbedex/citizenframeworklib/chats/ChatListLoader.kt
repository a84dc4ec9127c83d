/*
 * Fetches the chat list from the server and stores it locally. loadChats sends an asynchronous
 * list request, and its callback moves to an IO thread to parse the JSON. A response with a data
 * field saves its informational text under "chat" in shared preferences and saves the parsed
 * ChatData list; any other response saves null with false. Dependencies are injected in init, so
 * citizenDataAccess is ready before a request goes out. The companion exposes a shared flow for
 * chat-added events, but nothing in this class emits to it.
 */
package com.lanbedex.citizenframeworklib.chats

import android.content.Context
import android.widget.ProgressBar
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ChatData
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONArray
import org.json.JSONObject

class ChatListLoader(private val context: Context, private val progressBar: ProgressBar?) {
    /**
     * lateinit is filled by apiComponent.inject in init; reading it before that throws.
     */
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    init {
        // The file cache is initialised with the context on every construction, before any
        // request.
        SelfServiceFileCacheUtil.init(context)
        val apiComponent = CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent
        apiComponent.inject(this)
    }

    private val serverResponse: ServerResponse =
        ServerResponse { result -> DMExecutors.ioThread { parseServerResponse(result.jsonResponse) } }

    companion object {
        /**
         * Process-wide: one flow is shared by every loader instance. With no replay or buffer,
         * collectors that subscribe late miss earlier values.
         */
        private val chatAddedFlow: MutableSharedFlow<String> = MutableSharedFlow()

        fun getChatAddedFlow(): MutableSharedFlow<String> = chatAddedFlow
    }

    /**
     * Each call builds a new request util and hands it the progress bar, which may be null.
     */
    fun loadChats() {
        val citizenServerRequestUtil =
            CitizenServerRequestUtil(
                context,
                serverResponse,
                progressBar,
                HTTPExecutionMode.ASYNCHRONOUS
            )
        citizenServerRequestUtil.sendListChatsRequest()
    }

    private fun parseServerResponse(response: JSONObject?) {
        if (response != null && response.has("data")) {
            val citizenSharedPreferences = CitizenSharedPreferences(context)
            citizenSharedPreferences.setInformationalFor(
                "chat",
                response.optString("informationalText")
            )
            val chats = parseJSONForChats(response)
            // The true flag goes with a response that has data; the else branch passes null with
            // false.
            citizenDataAccess.saveChats(chats, true)
        } else {
            citizenDataAccess.saveChats(null, false)
        }
    }

    private fun parseJSONForChats(jsonObject: JSONObject?): List<ChatData> {
        val gson = Gson()
        // optJSONArray gives null when "data" is missing or is not an array; the empty JSONArray
        // then yields an empty list.
        val jsonArray = jsonObject?.optJSONArray("data") ?: JSONArray()
        val list = ArrayList<ChatData>()
        for (i in 0 until jsonArray.length()) {
            // getJSONObject throws JSONException if an element is not an object, which ends the
            // whole parse.
            val jsonItem = jsonArray.getJSONObject(i)
            // Each element is turned back into a string and mapped onto ChatData by field name.
            val chatData = gson.fromJson(jsonItem.toString(), ChatData::class.java)
            list.add(chatData)
        }
        return list
    }
}
