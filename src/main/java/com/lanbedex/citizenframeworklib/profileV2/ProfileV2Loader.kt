/*
 * Fetches the user's profile items from the server and stores them locally. loadProfileItems sends
 * an asynchronous request, and the response callback moves parsing onto an IO thread. There, the
 * informational text is saved to shared preferences, and each element of the "data" array is
 * turned into a ProfileV2ItemData with Gson and saved through citizenDataAccess. A null response,
 * or one without "data", is saved as null with a false flag.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.content.Context
import android.widget.ProgressBar

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ProfileV2ItemData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONObject

import javax.inject.Inject

class ProfileV2Loader(
    private val context: Context,
    private val progressBar: ProgressBar?
) {

    /**
     * Injection here fills citizenDataAccess before loadProfileItems can be called, so the
     * lateinit field is set before any response is handled.
     */
    init {
        SelfServiceFileCacheUtil.init(context)
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    fun loadProfileItems() {
        CitizenServerRequestUtil(
            context,
            serverResponse,
            progressBar,
            HTTPExecutionMode.ASYNCHRONOUS
        ).sendListProfileItemsV2Request()
    }

    /**
     * The callback only hands off to the IO thread, so JSON parsing and the storage writes stay
     * off the thread that delivers the response.
     */
    private val serverResponse = ServerResponse { result ->
        DMExecutors.ioThread {
            parseServerResponse(result.jsonResponse)
        }
    }

    private fun parseServerResponse(response: JSONObject?) {
        if (response != null && response.has("data")) {
            // optString returns an empty string when the key is absent, so a missing text
            // overwrites any stored text with "".
            val string = response.optString("informationalText")
            val csp = CitizenSharedPreferences(context)
            csp.setInformationalFor(ProfileV2Fragment.INFORMATIONAL_KEY, string)

            val listProfileItems = parseJSONForProfileItems(response)
            citizenDataAccess.saveProfileV2Items(listProfileItems, true)
        } else {
            citizenDataAccess.saveProfileV2Items(null, false)
        }
    }

    private fun parseJSONForProfileItems(jsonObject: JSONObject?): List<ProfileV2ItemData> {
        val gson = Gson()
        val profileItems = ArrayList<ProfileV2ItemData>()
        // If "data" is present but is not an array, optJSONArray yields null, and an empty list is
        // saved with the true flag.
        val data = jsonObject?.optJSONArray("data") ?: JSONArray()

        for (i in 0 until data.length()) {
            // Each element is turned back into a string for Gson, and getJSONObject throws if an
            // element is not an object.
            gson.fromJson(data.getJSONObject(i).toString(), ProfileV2ItemData::class.java)
                .let { profileItem ->
                    profileItems.add(profileItem)
                }
        }
        return profileItems
    }
}
