/*
 * Stores a tracked-progress JSON document as a tree of database rows, and rebuilds that tree from
 * them. saveTrackedProgress parses the JSON with Gson and inserts one group row. It then inserts
 * each stage, step section and step, giving every row the internalID of the row above it as its
 * parent link. readTrackedProgressData starts from a group ID and walks the same three levels
 * downward, asking each DAO for the children of a parent's internalID. Both paths get the same
 * singleton DAOs through getInstance.
 */
package com.lanbedex.progressgrouplib.data

import com.lanbedex.progressgrouplib.data.db.ProgressGroup
import com.lanbedex.progressgrouplib.data.db.ProgressGroupDao
import com.lanbedex.progressgrouplib.data.db.ProgressStage
import com.lanbedex.progressgrouplib.data.db.ProgressStageDao
import com.lanbedex.progressgrouplib.data.db.ProgressStep
import com.lanbedex.progressgrouplib.data.db.ProgressStepDao
import com.lanbedex.progressgrouplib.data.db.ProgressStepSection
import com.lanbedex.progressgrouplib.data.db.ProgressStepSectionDao
import com.lanbedex.progressgrouplib.data.models.ProgressStageData
import com.lanbedex.progressgrouplib.data.models.ProgressStagesListData
import com.lanbedex.progressgrouplib.data.models.ProgressStepData
import com.lanbedex.progressgrouplib.data.models.ProgressStepSectionData
import com.google.gson.Gson
import org.json.JSONObject

internal object ProgressGroupLoader {

    /**
     * Inserts rows top-down so that each child can store its parent's ID. It returns the parsed
     * data with the group and stage IDs filled in, and reads nothing back from the database.
     */
    fun saveTrackedProgress(jsonObject: JSONObject): ProgressStagesListData {
        val progressStagesListData =
            Gson().fromJson(jsonObject.toString(), ProgressStagesListData::class.java)
        val progressGroup = ProgressGroup().apply {
            progressSummary = progressStagesListData.progressSummary
        }
        ProgressGroupDao.getInstance().insert(progressGroup)
        // internalID is read only after insert, and every stage row uses it as trackedProgressID,
        // so insert must have filled it in by this point.
        val progressGroupId = progressGroup.internalID
        progressStagesListData.internalID = progressGroupId
        val progressStages = progressStagesListData.stages
        val progressStageDao = ProgressStageDao.getInstance()
        val progressStepSectionDao = ProgressStepSectionDao.getInstance()
        val progressStepDao = ProgressStepDao.getInstance()
        // order is the stage's position in the JSON list, so the first stage gets 0 and the third
        // gets 2. Section and step orders likewise restart at 0 under each parent.
        for ((order, progressStageData) in progressStages.withIndex()) {
            progressStageData.relatedID = progressGroupId
            val progressStage = ProgressStage().apply {
                help = progressStageData.help
                name = progressStageData.name
                status = progressStageData.status
                trackedProgressID = progressGroupId
                this.order = order
            }
            progressStageDao.insert(progressStage)
            // A null stageGroups saves the stage with no sections, and a null steps saves a
            // section with no steps. The stage row is inserted first, so its internalID can serve
            // as stageID.
            progressStageData.stageGroups?.forEachIndexed { sectionOrder, progressStepSectionData ->
                val progressStepSection = ProgressStepSection().apply {
                    title = progressStepSectionData.title
                    stageID = progressStage.internalID
                    this.order = sectionOrder
                }
                progressStepSectionDao.insert(progressStepSection)
                progressStepSectionData.steps?.forEachIndexed { stepOrder, progressStepData ->
                    val progressStep = ProgressStep().apply {
                        name = progressStepData.name
                        completed = progressStepData.completed
                        help = progressStepData.help
                        stepSectionID = progressStepSection.internalID
                        this.order = stepOrder
                    }
                    progressStepDao.insert(progressStep)
                }
            }
        }

        // Only internalID and each stage's relatedID are set on the parsed data; sections and
        // steps carry no database IDs.
        return progressStagesListData
    }

    /**
     * Lists are rebuilt in whatever order each DAO list call returns them.
     */
    fun readTrackedProgressData(internalID: Long): ProgressStagesListData? {
        // A negative ID returns null without touching the database. Any other ID goes to read, and
        // its result is used as non-null.
        if (internalID < 0) {
            return null
        }
        val progressGroupDao = ProgressGroupDao.getInstance()
        val progressGroup = progressGroupDao.read(internalID)
        val groups = mutableListOf<ProgressStageData>()
        val progressStages =
            ProgressStageDao.getInstance().listStages(progressGroup.internalID)
        val progressStepDao =
            ProgressStepDao.getInstance()
        val progressSectionDao =
            ProgressStepSectionDao.getInstance()
        for (progressStage in progressStages) {
            val progressSteps =
                progressSectionDao.listStepSections(progressStage.internalID)
            val stepGroups = mutableListOf<ProgressStepSectionData>()
            for (progressSection in progressSteps) {
                val dataSteps = mutableListOf<ProgressStepData>()
                val steps = progressStepDao.listSteps(progressSection.internalID)
                for (progressStep in steps) {
                    dataSteps.add(
                        ProgressStepData(
                            progressStep.name,
                            progressStep.isCompleted,
                            progressStep.help
                        )
                    )
                }
                // The section's stored order is copied back. Steps have no order field, so their
                // position in dataSteps is their only order.
                stepGroups.add(
                    ProgressStepSectionData(
                        progressSection.title,
                        progressSection.order,
                        dataSteps
                    )
                )
            }
            // relatedID is refilled from the stored trackedProgressID, which saveTrackedProgress
            // set to the group's ID.
            groups.add(
                ProgressStageData(
                    progressStage.order,
                    progressStage.name,
                    progressStage.status,
                    progressStage.help,
                    stepGroups,
                    progressStage.trackedProgressID
                )
            )
        }
        return ProgressStagesListData(
            progressGroup.internalID,
            groups,
            progressGroup.progressSummary
        )
    }
}
