/*
 * Holds one adapter row: a type constant plus one of four lateinit payloads, set by the
 * constructor that matches the payload class. Only that payload is ever initialized, so reading
 * another one throws UninitializedPropertyAccessException. isExpanded is read and changed by the
 * adapter when it expands or collapses the row.
 */
package com.lanbedex.progressgrouplib.ui.adapter

import androidx.annotation.IntDef

import com.lanbedex.progressgrouplib.data.models.ProgressBottomDivider
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListSectionData
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListStageData
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListStepData

class ProgressGroupRowData {
    /**
     * The type is not checked against the payload; callers pass the constant that matches the
     * chosen constructor, such as STEP with a step model.
     */
    var type: Int = STAGE
    lateinit var stage: ProgressGroupListStageData
    lateinit var section: ProgressGroupListSectionData
    lateinit var step: ProgressGroupListStepData
    lateinit var bottomDivider: ProgressBottomDivider
    var isExpanded: Boolean = false

    constructor(type: Int, stage: ProgressGroupListStageData, isExpanded: Boolean = false) {
        this.type = type
        this.stage = stage
        this.isExpanded = isExpanded
    }

    constructor(type: Int, section: ProgressGroupListSectionData, isExpanded: Boolean = false) {
        this.type = type
        this.section = section
        this.isExpanded = isExpanded
    }

    constructor(type: Int, step: ProgressGroupListStepData, isExpanded: Boolean = false) {
        this.type = type
        this.step = step
        this.isExpanded = isExpanded
    }

    constructor(type: Int, bottomDivider: ProgressBottomDivider, isExpanded: Boolean = false) {
        this.type = type
        this.bottomDivider = bottomDivider
        this.isExpanded = isExpanded
    }

    companion object {

        /**
         * Source retention keeps this annotation for lint checks of int row types only.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            STAGE,
            SECTION,
            STEP,
            BOTTOM_DIVIDER
        )
        annotation class RowType

        /**
         * These values double as RecyclerView view types in the adapter.
         */
        const val STAGE = 1
        const val SECTION = 2
        const val STEP = 3
        const val BOTTOM_DIVIDER = 4
    }

}
