package com.lanbedex.citizenframeworklib.dynamic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.sendAsyncCitizenRequest
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Saves the edited values of a dynamic table screen to the server, then updates the local copy
 * of the related entity's data. Subclasses decide how that local copy is updated.
 */
open class CitizenDynamicTableViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var dataAccessUtil: CitizenDataAccess

    private val _operationInProgressEvent = MutableLiveData<Boolean>()
    val operationInProgressEvent: LiveData<Boolean> = _operationInProgressEvent

    private val _successEvent = SingleLiveEvent<Unit>()
    val successEvent: LiveData<Unit> = _successEvent

    private val _errorEvent = SingleLiveEvent<String>()
    val errorEvent: LiveData<String> = _errorEvent

    init {
        // Injection runs at construction, so the injected members are set before any call.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * Sends the values of the edit screen for the related entity. On success the local data is
     * updated and the success event fires; a failure reports the server's message.
     */
    fun save(
        data: HashMap<String, String>,
        screenID: String,
        editScreenID: String,
        relatedSorID: String,
        relatedType: DynamicDataRelatable.RelatableType
    ) {
        _operationInProgressEvent.value = true
        viewModelScope.launch {
            val requestUtil = (serverRequestUtil as? CitizenServerRequestUtil)
                ?.newCitizenServerRequestUtilInstance() ?: CitizenServerRequestUtil()
            val result = requestUtil.sendAsyncCitizenRequest({
                sendUpdateDynamicTableRequest(
                    JSONUpdateDynamicTableRequest(editScreenID, relatedType.toString(), relatedSorID, data)
                )
            }, context)
            if (result.isSuccess) {
                updateDynamicData(relatedType, relatedSorID, screenID, data, dataAccessUtil)
                _successEvent.value = Unit
            } else {
                _errorEvent.value = result.errorMessage ?: context.getString(R.string.error_occured)
            }
            _operationInProgressEvent.value = false
        }
    }

    /**
     * Reloads the table of the related entity from the server, so it shows the saved values.
     */
    open suspend fun updateDynamicData(
        relatedType: DynamicDataRelatable.RelatableType,
        relatedSorID: String,
        screenID: String,
        data: HashMap<String, String>,
        citizenDataAccess: CitizenDataAccess
    ) {
        withContext(Dispatchers.Main) {
            citizenDataAccess.loadDynamicTable(true, screenID, relatedType, relatedSorID)
        }
    }

    /**
     * Writes the saved values into the custom data block of the case with the given ID: a field
     * already in the block gets the new value, others are added. The case is then stored again.
     */
    protected fun updateDynamicDataBlock(
        citizenDataAccess: CitizenDataAccess,
        relatedSorID: String,
        data: HashMap<String, String>
    ) {
        val caseData = citizenDataAccess.readCase(relatedSorID) ?: return
        val customData = caseData.customData
        val block = if (customData.isNullOrEmpty()) JSONArray() else JSONArray(customData)
        val remaining = HashMap(data)
        for (i in 0 until block.length()) {
            val entry = block.getJSONObject(i)
            val fieldID = entry.optString("fieldID")
            remaining.remove(fieldID)?.let { entry.put("value", it) }
        }
        for ((fieldID, value) in remaining) {
            block.put(JSONObject().put("fieldID", fieldID).put("value", value))
        }
        caseData.customData = block.toString()
        citizenDataAccess.saveCase(caseData, true, true, null)
    }
}
