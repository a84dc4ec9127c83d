package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel used with dynamic table screens. Holds the [DynamicScreenData] together with the
 * relatable data as a [DynamicTableResult].
 */
class ViewDynamicTableViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Cached after the first successful lookup. loadRelatable only fills it while it is null, so
     * later calls with another ID or type keep this one.
     */
    var dynamicDataRelatable: DynamicDataRelatable? = null

    private var screenID: String = ""

    private val _dynamicScreenData: MutableLiveData<DynamicTableResult> = MutableLiveData()
    val dynamicScreenData: LiveData<DynamicTableResult>
        get() = _dynamicScreenData

    /**
     * Load the [dynamicDataRelatable] using the provided [relatedID] and [relatedType].
     */
    fun loadRelatable(relatedID: Long, relatedType: String) {
        // An ID below zero or a blank type means there is no relatable. A lookup that returns null
        // leaves the field open for a later retry.
        if (dynamicDataRelatable == null && relatedID > -1 && relatedType.isNotBlank()) {
            dynamicDataRelatable = DynamicDataRelatableDao.getInstance().getRelatable(
                relatedID, relatedType
            )
        }
    }


    /**
     * Loads the dynamic screen data asynchronously and publishes it as a [DynamicTableResult].
     *
     * @param screenID The ID of the dynamic screen to load.
     * @param relatedID The ID of the Relatable to load.
     * @param relatedType The type of the Relatable to load.
     * @param parentRelatedID Optional related ID of the parent Relatable.
     * @param parentRelatedType Optional related type of the parent Relatable.
     * @param refresh true to reload the data even if the same screen was already loaded.
     */
    fun load(
        screenID: String, relatedID: Long, relatedType: String, parentRelatedID: Long?,
        parentRelatedType: String?, refresh: Boolean
    ) {
        // screenID is set before the coroutine finishes, so a repeat call for the same screen is
        // skipped even while the first load is still running.
        if (this.screenID == screenID && !refresh) {
            return
        }

        this.screenID = screenID

        viewModelScope.launch {
            val dynamicScreenData = loadDynamicScreen(screenID)
            val relatableData = loadRelatableData(relatedID, relatedType)

            // This lookup runs on the scope's main dispatcher, unlike the two IO loads above.
            val parentRelatable = if (parentRelatedID != null && parentRelatedType != null) {
                DynamicDataRelatableDao.getInstance().getRelatable(
                    parentRelatedID, parentRelatedType
                )
            } else {
                null
            }

            // The parent counts as loaded when there is none; otherwise its custom data
            // must have been loaded as well.
            val parentDataLoaded =
                parentRelatable == null || parentRelatable.isCustomDataLoaded()

            // This uses the relatable cached by loadRelatable, not relatedID and relatedType. If
            // nothing was cached, the table is not visible.
            val dataLoaded = dynamicDataRelatable?.isCustomDataLoaded() ?: false
            val visible = relatableData != null && dataLoaded && parentDataLoaded

            // If the screen cannot be loaded, nothing is published and the screen ID is cleared so
            // a later call can try again. Missing relatable data is published as an empty map.
            if (dynamicScreenData == null) {
                if (this@ViewDynamicTableViewModel.screenID == screenID) {
                    this@ViewDynamicTableViewModel.screenID = ""
                }
                return@launch
            }
            _dynamicScreenData.value = DynamicTableResult(
                dynamicScreenData,
                relatableData ?: hashMapOf(),
                visible == true
            )
        }
    }

    /**
     * Returns true if the relatable should be viewed in readonly mode.
     */
    fun isReadOnly(relatedID: Long, relatedType: String): Boolean {
        loadRelatable(relatedID, relatedType)
        return dynamicDataRelatable?.isReadOnly() ?: false
    }

    /**
     * Determine if the related can be edited with the details passed in.
     *
     * @param screenID The screen ID associated with the field group.
     * @param relatedID The related Relatable ID.
     * @param relatedType The related Relatable type.
     * @param parentRelatedID Optional related ID of the parent Relatable.
     * @param parentRelatedType Optional related type of the parent Relatable.
     */
    fun canEdit(
        screenID: String, relatedID: Long, relatedType: String, parentRelatedID: Long?,
        parentRelatedType: String?
    ): Boolean {
        // The edit screen ID is the screen ID with a suffix, e.g. "case" becomes "case_edit".
        val editScreenExists = DynamicScreenLoader.readIfExists("${screenID}_edit") != null

        loadRelatable(relatedID, relatedType)
        val parentRelatable = if (parentRelatedID != null && parentRelatedType != null) {
            DynamicDataRelatableDao.getInstance().getRelatable(
                parentRelatedID, parentRelatedType
            )
        } else {
            null
        }

        // The parent counts as loaded when there is none; otherwise its custom data
        // must have been loaded as well.
        val parentDataLoaded =
            parentRelatable == null || parentRelatable.isCustomDataLoaded()
        val customDataLoaded = dynamicDataRelatable?.isCustomDataLoaded() ?: false

        return editScreenExists && customDataLoaded && parentDataLoaded
    }

    /**
     * Screen data is read on the IO dispatcher so the caller's thread is not blocked.
     */
    private suspend fun loadDynamicScreen(screenID: String): DynamicScreenData? {
        return withContext(Dispatchers.IO) {
            return@withContext loadDynamicScreenData(screenID)
        }
    }

    /**
     * Returns null when the relatable has no data. load() then hides the table.
     */
    private suspend fun loadRelatableData(relatedID: Long, relatedType: String):
            HashMap<String, String>? {
        return withContext(Dispatchers.IO) {
            return@withContext loadRelatableDataFor(relatedID, relatedType, this@ViewDynamicTableViewModel)
        }
    }

}
