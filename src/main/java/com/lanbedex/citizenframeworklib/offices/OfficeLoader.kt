package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the office list from the server and hands the parsed result to parseOffices off the main
 * thread.
 */
class OfficeLoader(private val context: Context) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    private val scope = MainScope()

    /**
     * Injection runs in the constructor, so the lateinit fields are set before loadOffices can be
     * called.
     */
    init {
        val application = CitizenInjectionWrapper.getInstance().citizenApplication
        application.citizenComponent.inject(this)
    }

    /**
     * The callback is resumed on MainScope, and parseResponse then moves the parsing to
     * Dispatchers.IO. A null result throws here.
     */
    private val serverResponse = ServerResponse { httpResult ->
        scope.launch { parseResponse(httpResult!!) }
    }

    fun loadOffices() {
        // Re-registers serverResponse as the asynchronous callback on every load, before the
        // request is sent.
        citizenServerRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
        citizenServerRequestUtil.sendListOfficesRequest()
    }

    private suspend fun parseResponse(httpResult: HTTPResult) {
        withContext(Dispatchers.IO) {
            parseOffices(httpResult, this@OfficeLoader)
        }
    }

}
