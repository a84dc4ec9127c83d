package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.json.JSONUpdateDynamicTableRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel of the screen that edits a dynamic table: the edited values are stored as the custom
 * data of the table's relatable and, when online, the table is sent to the server.
 */
class EditDynamicTableViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private val _operationInProgressEvent = MutableLiveData<Boolean>()
    val operationInProgressEvent: LiveData<Boolean> = _operationInProgressEvent

    private val _successEvent = SingleLiveEvent<Void>()
    val successEvent: LiveData<Void> = _successEvent

    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    /**
     * Stores [values] (field ID to value) as the custom data of [relatable]: a field that already
     * has a value is updated, a new one is inserted. The table of screen [screenID] is then sent to
     * the server when online. [successEvent] fires once the values are stored.
     */
    fun save(values: HashMap<String, String>?, screenID: String, relatable: DynamicDataRelatable) {
        val tableValues = values ?: hashMapOf()
        _operationInProgressEvent.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                Transaction.run {
                    storeValues(tableValues, relatable)
                }
                if (ConnectionUtil.getInstance().isOnline) {
                    sendTable(tableValues, screenID, relatable)
                }
            }
            _operationInProgressEvent.value = false
            _successEvent.call()
        }
    }

    private fun storeValues(values: HashMap<String, String>, relatable: DynamicDataRelatable) {
        val dynamicDataDAO = DynamicDataDAO.getInstance()
        val dataList = relatable.getDynamicData()
        values.forEach { (fieldID, value) ->
            val existing = dataList.firstOrNull { it.fieldID == fieldID }
            if (existing != null) {
                existing.value = value
                dynamicDataDAO.update(existing)
            } else {
                val dynamicData = DynamicData()
                dynamicData.setRelatable(relatable)
                dynamicData.fieldID = fieldID
                dynamicData.value = value
                dynamicDataDAO.insert(dynamicData)
            }
        }
    }

    private fun sendTable(values: HashMap<String, String>, screenID: String, relatable: DynamicDataRelatable) {
        val request = JSONUpdateDynamicTableRequest(
            screenID,
            relatable.dynamicDataRelatableType.toString(),
            relatable.reference,
            values
        )
        val requestUtil = serverRequestUtil.newInstance()
        requestUtil.init(context, { result ->
            if (!result.isSuccess) {
                LogUtil.error("The dynamic table $screenID could not be sent: ${result.errorMessage}")
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS)
        requestUtil.sendUpdateDynamicTableRequest(request)
    }
}
