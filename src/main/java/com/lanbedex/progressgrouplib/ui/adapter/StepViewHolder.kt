/*
 * Binds a leaf step row that has no expand toggle: it sets the step name, picks the completion
 * image and its matching accessibility text from the completed flag, and wires the help button
 * through the shared updateHelpIcon routine.
 */
package com.lanbedex.progressgrouplib.ui.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanbedex.progressgrouplib.R

/**
 * View holder for displaying data associated to a single step within a stage or sub-stage.
 */
class StepViewHolder(itemView: View) : ProgressGroupViewHolder(itemView) {
    private val context: Context = itemView.context
    private val stepNameView: TextView
    private val stepCompletedCheckBox: ImageView
    private val helpView: Button
    private val stepCompleteContentDescription: String
    private val stepNotCompleteContentDescription: String

    init {
        stepNameView = itemView.findViewById(R.id.step_name)
        stepCompletedCheckBox = itemView.findViewById(R.id.step_completed)
        helpView = itemView.findViewById(R.id.step_help)
        val r = context.resources
        // These strings are resolved once per holder, so every bind reuses them instead of looking
        // them up again.
        stepCompleteContentDescription = r.getString(R.string.row_progress_step_complete)
        stepNotCompleteContentDescription = r.getString(R.string.row_progress_step_not_complete)
    }

    override fun bind(rowData: ProgressGroupRowData) {
        val step = rowData.step
        stepNameView.text = step.name
        val backgroundImage = if (step.completed) R.drawable.progress_step_completed else R.drawable.progress_step_not_completed
        val contentDescription = if (step.completed) stepCompleteContentDescription else stepNotCompleteContentDescription
        stepCompletedCheckBox.setBackgroundResource(backgroundImage)
        stepCompletedCheckBox.setContentDescription(contentDescription)
        // The help button shows only for non-blank help text, and the step name is passed as the
        // group name to the help launcher.
        updateHelpIcon(
            context,
            helpView,
            step.help,
            step.name
        )
    }
}
