/*
 * Shows the flat progress rows in a RecyclerView and expands or collapses them in place. expand
 * inserts a stage's sections or steps, or a section's steps, directly after the tapped row.
 * collapse removes the following rows up to a stop row. Each change is reported with per-item
 * insert or remove notifications instead of a full refresh. Stage and section view holders get a
 * reference to this adapter. Both methods clear actionLock when they finish.
 */
package com.lanbedex.progressgrouplib.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.progressgrouplib.R
import com.lanbedex.progressgrouplib.data.models.ProgressGroupListSectionData
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.BOTTOM_DIVIDER
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.SECTION
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.STAGE
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData.Companion.STEP

class ProgressGroupAdapter(private val context: Context, private var rowModels: MutableList<ProgressGroupRowData>) :
    RecyclerView.Adapter<ProgressGroupViewHolder>() {

    /**
     * Reset to false at the end of expand and collapse; nothing in this class sets it to true.
     */
    var actionLock = false

    override fun getItemViewType(position: Int): Int {
        return rowModels[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressGroupViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            STAGE -> {
                val view = inflater.inflate(R.layout.row_progress_stage, parent, false)
                StageViewHolder(view, this)
            }
            SECTION -> {
                val view = inflater.inflate(R.layout.row_progress_section, parent, false)
                SectionViewHolder(view, this)
            }
            STEP -> {
                val view = inflater.inflate(R.layout.row_progress_step, parent, false)
                StepViewHolder(view)
            }
            BOTTOM_DIVIDER -> {
                val view =
                    inflater.inflate(R.layout.row_progress_bottom_divider, parent, false)
                BottomDividerViewHolder(view)
            }
            else -> {
                // Any unknown view type falls back to the stage layout and holder.
                val view = inflater.inflate(R.layout.row_progress_stage, parent, false)
                StageViewHolder(view, this)
            }
        }
    }

    override fun onBindViewHolder(holder: ProgressGroupViewHolder, position: Int) {
        holder.bind(rowModels[position])
    }

    /**
     * Each child goes in at ++nextPosition, so children keep their order right after the row; a
     * stage at 2 with three steps gets rows at 3, 4 and 5.
     */
    fun expand(position: Int) {
        val notifyInserted = mutableListOf<Int>()
        var nextPosition = position
        rowModels[position].isExpanded = true
        when (rowModels[position].type) {
            STAGE -> {
                var singleSection: ProgressGroupListSectionData? = null
                // Direct steps take priority: sections are shown only when the stage has no direct
                // steps.
                if (rowModels[position].stage.steps.isEmpty()) {
                    // singleOrNull gives a section only when there is exactly one; that lone
                    // section row is created already expanded and is expanded below, so its steps
                    // appear in the same tap.
                    singleSection =
                        rowModels[position].stage.stepSections.singleOrNull()
                    rowModels[position].stage.stepSections.forEach {
                        rowModels.add(
                            ++nextPosition,
                            ProgressGroupRowData(
                                SECTION,
                                it,
                                isExpanded = singleSection != null
                            )
                        )
                        notifyInserted.add(nextPosition)
                    }
                } else {
                    //if step list has any items add them
                    rowModels[position].stage.steps.forEach {
                        rowModels.add(
                            ++nextPosition,
                            ProgressGroupRowData(STEP, it)
                        )
                        notifyInserted.add(nextPosition)
                    }
                }
                // Notifications are sent after all inserts; each recorded index is already the
                // child's final position, in ascending order.
                notifyInserted.forEach {
                    notifyItemInserted(it)
                }
                // The first inserted position is position + 1, the lone section row; the recursive
                // call inserts its steps after it and clears actionLock itself.
                if (singleSection != null) {
                    //expand Single section
                    expand(notifyInserted.first())
                }
            }
            SECTION -> {
                rowModels[position].section.steps.forEach {
                    rowModels.add(
                        ++nextPosition,
                        ProgressGroupRowData(STEP, it)
                    )
                    notifyInserted.add(nextPosition)
                }
                notifyInserted.forEach {
                    notifyItemInserted(it)
                }
            }
        }

        actionLock = false
    }

    /**
     * nextPosition stays fixed because removeAt shifts the later rows up, so every pass reads the
     * same index. A stage at 2 with three child rows records [3, 3, 3], and each
     * notifyItemRemoved(3) matches the shifted list.
     */
    fun collapse(position: Int) {
        val stopRowTypes = listOf(STAGE, BOTTOM_DIVIDER)
        val notifyRemoved = mutableListOf<Int>()
        rowModels[position].isExpanded = false
        val nextPosition = position + 1
        when (rowModels[position].type) {
            STAGE -> {
                // Stops at the next stage or the divider, so the section rows and any steps
                // expanded under them are all removed.
                while (nextPosition != rowModels.size && !stopRowTypes.contains(rowModels[nextPosition].type)) {
                    notifyRemoved.add(nextPosition)
                    rowModels.removeAt(nextPosition)
                }
                notifyRemoved.forEach {
                    notifyItemRemoved(it)
                }
            }
            SECTION -> {
                // Also stops at the next section, so only this section's own steps are removed.
                while (nextPosition != rowModels.size
                    && !stopRowTypes.contains(rowModels[nextPosition].type)
                    && rowModels[nextPosition].type != SECTION
                ) {
                    notifyRemoved.add(nextPosition)
                    rowModels.removeAt(nextPosition)
                }
                notifyRemoved.forEach {
                    notifyItemRemoved(it)
                }
            }
        }
        actionLock = false
    }

    override fun getItemCount(): Int {
        return rowModels.size
    }
}
