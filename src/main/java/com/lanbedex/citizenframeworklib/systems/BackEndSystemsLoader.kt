/*
 * Fetches the back-end systems list from the server and stores the outcome through the data access
 * layer. Both lateinit dependencies are injected in the init block, so they are ready once
 * construction ends. loadBackEndSystems creates a fresh request, binds it in asynchronous mode to
 * the context, the optional progress bar and the shared response callback, and sends it. The
 * callback passes each result to parseResponse, which saves either the parsed list or an empty
 * failure.
 */
package com.lanbedex.citizenframeworklib.systems

import android.content.Context
import android.widget.ProgressBar
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.models.BackEndSystemData
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.Gson
import javax.inject.Inject

class BackEndSystemsLoader(private val context: Context, private val progressBar: ProgressBar?) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    /**
     * The result is forced non-null with !!, so a null result throws here instead of reaching
     * parseResponse.
     */
    private val serverResponse = ServerResponse { parseResponse(it!!) }

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    fun loadBackEndSystems() {
        citizenServerRequestUtil.newCitizenServerRequestUtilInstance().apply {
            // Qualified: inside apply these names would be the new request's own, still empty, getters.
            init(this@BackEndSystemsLoader.context, this@BackEndSystemsLoader.serverResponse, this@BackEndSystemsLoader.progressBar, HTTPExecutionMode.ASYNCHRONOUS)
            sendListBackEndSystemsRequest()
        }
    }

    private fun parseResponse(result: HTTPResult) {
        result.apply {
            val fetchedItems = mutableListOf<BackEndSystemData>()
            // Only a present JSON body with isSuccess reaches the success save; a missing body or
            // a failed result falls through to the empty save flagged false.
            jsonResponse?.apply {
                if (isSuccess) {
                    val jsonArray = getJSONArray("backendSystems")
                    val gson = Gson()
                    // Each element is turned back into text and mapped by Gson onto
                    // BackEndSystemData, so the JSON keys must match that class's fields.
                    for (i in 0 until jsonArray.length()) {
                        val currentAccount = gson.fromJson(
                            jsonArray.getJSONObject(i).toString(),
                            BackEndSystemData::class.java
                        )

                        fetchedItems.add(currentAccount)
                    }
                    citizenDataAccess.saveBackEndSystems(fetchedItems, true)
                    // apply is inline, so this return leaves parseResponse itself and skips the
                    // failure save; a three-element array, for example, saves three items flagged
                    // true.
                    return
                }
            }
            citizenDataAccess.saveBackEndSystems(
                emptyList(),
                false
            )
        }
    }

}
