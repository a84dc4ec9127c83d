/*
 * Fetches the office list from the server and stores it through CitizenDataAccess. A caller runs
 * loadOffices, which sets up the request util with this loader's ServerResponse in asynchronous
 * mode and sends the listOffices request. The callback launches a coroutine on the main scope,
 * which moves to the IO dispatcher to run parseOffices. Both injected fields are filled in init,
 * before loadOffices or the callback can use them.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class OfficeLoader(private val context: Context) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    /**
     * Main-thread scope for the response callback; parseResponse then moves to IO, so parsing and
     * saving stay off the main thread.
     */
    private val scope = MainScope()

    init {
        val application = CitizenInjectionWrapper.getInstance().citizenApplication
        // Fills both @Inject fields, and runs before serverResponse is built because initializers
        // run in declaration order.
        application.citizenComponent.inject(this)
    }

    private val serverResponse = ServerResponse { httpResult ->
        scope.launch { parseResponse(httpResult!!) }
    }

    fun loadOffices() {
        // The util is set up again on each call with this loader's callback, so the result arrives
        // through serverResponse rather than as a return value.
        citizenServerRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
        citizenServerRequestUtil.sendListOfficesRequest()
    }

    private suspend fun parseResponse(httpResult: HTTPResult) {
        withContext(Dispatchers.IO) {
            parseOffices(httpResult, this@OfficeLoader)
        }
    }

}

/**
 * Turns the "data" array of a listOffices response into offices and saves them through the
 * loader's data access. A failed request, or a response without "data", is saved as a failed
 * load, which leaves the stored offices as they are.
 */
internal fun parseOffices(httpResult: HTTPResult, loader: OfficeLoader) {
    val response = httpResult.jsonResponse
    if (!httpResult.isSuccess || response == null || !response.has("data")) {
        loader.citizenDataAccess.saveOffices(null, false)
        return
    }
    val gson = Gson()
    // If "data" exists but is not an array, optJSONArray gives null, and the empty fallback makes
    // this a successful load of zero offices: {"data": {}} saves an empty list with true.
    val jsonArray = response.optJSONArray("data") ?: JSONArray()
    val offices = ArrayList<OfficeData>()
    for (i in 0 until jsonArray.length()) {
        // Each element goes back to a string so Gson can map it onto JSONOffice; an element that
        // is not an object makes getJSONObject throw.
        val jsonOffice = gson.fromJson(jsonArray.getJSONObject(i).toString(), JSONOffice::class.java)
        // Coordinates may be absent, and then latitude and longitude are stored as null.
        val coordinates = jsonOffice.location.coordinates
        offices.add(
            OfficeData(
                officeID = jsonOffice.officeID,
                title = jsonOffice.title,
                address = jsonOffice.location.address,
                latitude = coordinates?.latitude,
                longitude = coordinates?.longitude,
                customData = jsonOffice.customData
            )
        )
    }
    loader.citizenDataAccess.saveOffices(offices, true)
}
