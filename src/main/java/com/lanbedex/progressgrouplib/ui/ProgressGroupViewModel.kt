/*
 * Builds the row list for a progress screen from tracked progress data and publishes it, with a
 * summary, through LiveData. loadData reads the data on the IO dispatcher and passes each stage to
 * parseStage, which turns its groups into section models with parseSection and parseStep. The top
 * list holds only stage rows plus one trailing divider row. Sections and steps stay inside each
 * stage model for the adapter to insert when a row is expanded. Stage names and statuses are
 * mapped through code lookup tables, and the raw code is used when no entry is found.
 */
package com.lanbedex.progressgrouplib.ui

import android.app.Application

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.dm.core.resources.ResourceLoader
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.progressgrouplib.R
import com.lanbedex.progressgrouplib.data.ProgressGroupLoader
import com.lanbedex.progressgrouplib.data.models.ProgressBottomDivider
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListSectionData
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListStageData
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListStepData
import com.lanbedex.progressgrouplib.data.models.ProgressStageData
import com.lanbedex.progressgrouplib.data.models.ProgressStepData
import com.lanbedex.progressgrouplib.data.models.ProgressStepSectionData
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.BOTTOM_DIVIDER
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.STAGE

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProgressGroupViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the last ID passed to loadData, so repeated calls with the same ID do not start
     * another load.
     */
    private var trackedProgressID: Long? = null

    private val _trackedProgressData: MutableLiveData<ProgressGroupState> = MutableLiveData()
    val trackedProgressData: LiveData<ProgressGroupState>
        get() = _trackedProgressData

    fun loadData(internalID: Long) {
        // The ID is stored before the coroutine starts, so a second call with the same ID while
        // the first load is still running also does nothing.
        if (trackedProgressID == null || internalID != trackedProgressID) {
            trackedProgressID = internalID
            viewModelScope.launch {
                val state = withContext(Dispatchers.IO) {
                    val data = ProgressGroupLoader.readTrackedProgressData(internalID)
                    val listData = mutableListOf<ProgressGroupRowData>()
                    // A null result adds no stage rows, but the divider below is still added, so
                    // the list always ends with exactly one BOTTOM_DIVIDER row and the summary is
                    // null.
                    data?.stages?.forEach { stage ->
                        parseStage(stage, listData)
                    }
                    listData.add(ProgressGroupRowData(BOTTOM_DIVIDER, ProgressBottomDivider))
                    ProgressGroupState(
                        summary = data?.progressSummary,
                        data = listData
                    )
                }
                // This runs back on the main dispatcher of viewModelScope after withContext
                // returns, so the value is set directly rather than posted.
                _trackedProgressData.value = state
            }
        }
    }

    /**
     * Builds one STAGE row for the stage and appends it to listData, which keeps the loader's
     * stage order.
     */
    private fun parseStage(
        stage: ProgressStageData,
        listData: MutableList<ProgressGroupRowData>
    ) {
        //parse sections
        val sectionsListData = mutableListOf<ProgressGroupListSectionData>()
        // A null stageGroups gives no sections. Direct steps come from the one section with a
        // blank title; singleOrNull yields an empty step list when zero, two or more sections are
        // untitled, and the untitled section also stays in stepSections.
        stage.stageGroups?.forEach { section ->
            parseSection(section, sectionsListData)
        }
        //parse section-less steps
        val stepsListData = sectionsListData
            .singleOrNull { stepSectionListData -> stepSectionListData.sectionTitle.isNullOrBlank() }
            ?.steps ?: emptyList()

        // The stage order is zero-based, so order 0 is shown as "1". The colour resource name is
        // built from the status lowercased with Locale.ROOT, so a status of "Done" looks up
        // dm_application_stage_status_done, with R.color.accent passed as the default id.
        listData.add(
            ProgressGroupRowData(
                STAGE,
                ProgressGroupListStageData(
                    stageInitial = (stage.order + 1).toString(),
                    stageName = getCodeLookupValue(
                        table = "DMApplicationStageName",
                        code = stage.name
                    ),
                    stageStatus = getCodeLookupValue(
                        table = "DMApplicationStageStatus",
                        code = stage.status
                    ),
                    stageHelp = stage.help,
                    color = ContextCompat.getColor(
                        context,
                        ResourceLoader.getResourceIdentifier(
                            context,
                            ResourceLoader.ResourceType.COLOR,
                            "dm_application_stage_status_${stage.status.lowercase(Locale.ROOT)}",
                            R.color.accent
                        )
                    ),
                    stepSections = sectionsListData,
                    steps = stepsListData
                )
            )
        )
    }

    /**
     * Appends one section model that keeps the title and order; a null step list gives a section
     * with no steps.
     */
    private fun parseSection(
        section: ProgressStepSectionData,
        sectionsListData: MutableList<ProgressGroupListSectionData>
    ) {
        val stepsListData = mutableListOf<ProgressGroupListStepData>()
        section.steps?.forEach { step ->
            parseStep(step, stepsListData)
        }
        sectionsListData.add(
            ProgressGroupListSectionData(
                sectionTitle = section.title,
                order = section.order,
                steps = stepsListData
            )
        )
    }

    /**
     * Maps a step's name, completion flag and help text into a list step model.
     */
    private fun parseStep(
        step: ProgressStepData,
        stepsListData: MutableList<ProgressGroupListStepData>
    ) {
        stepsListData.add(
            ProgressGroupListStepData(step.name, step.completed, step.help)
        )
    }

    /**
     * The third argument, true, is passed to the lookup unchanged; a missing entry or a null value
     * returns the code itself.
     */
    private fun getCodeLookupValue(table: String, code: String): String {
        return CodeLookupCollection.getInstance().get(
            table,
            code,
            true
        )?.value ?: code
    }
}
