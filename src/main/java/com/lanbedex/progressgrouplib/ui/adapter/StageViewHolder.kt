/*
 * Binds a stage row: views are found once in init, and each bind draws a round badge with the
 * stage initial and sets the name and status. It then passes the toggle and help button to the
 * shared base routines, which attach click handlers that expand or collapse the row through the
 * adapter or open the stage help.
 */
package com.lanbedex.progressgrouplib.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanbedex.dm.core.ui.TextShapeDrawable
import com.lanbedex.progressgrouplib.R
import com.google.android.material.divider.MaterialDivider

/**
 * The view holder used for displaying a stage within a group.
 */
class StageViewHolder(
    itemView: View,
    private val adapter: ProgressGroupAdapter
) : ProgressGroupViewHolder(itemView) {
    private val context: Context = itemView.context
    private val dividerView: MaterialDivider
    private val imageView: ImageView
    private val nameView: TextView
    private val statusView: TextView
    private val helpView: Button
    private val expandToggleButton: Button

    init {
        dividerView = itemView.findViewById(R.id.stage_top_divider)
        imageView = itemView.findViewById(R.id.stage_image)
        nameView = itemView.findViewById(R.id.stage_name)
        statusView = itemView.findViewById(R.id.stage_status)
        helpView = itemView.findViewById(R.id.stage_help)
        expandToggleButton = itemView.findViewById(R.id.stage_toggle)
    }

    override fun bind(rowData: ProgressGroupRowData) {
        // This uses the current adapter position, so only the row at position 0 hides its divider.
        dividerView.visibility = if (bindingAdapterPosition > 0) View.VISIBLE else View.GONE
        val stage = rowData.stage
        val r = context.resources
        // Draws a bold white initial on a round shape filled with the stage colour, sized from the
        // list image dimensions.
        imageView.setImageDrawable(
            TextShapeDrawable
                .builder()
                .beginConfig()
                .bold()
                .textColor(Color.WHITE)
                .width(r.getDimensionPixelSize(R.dimen.list_image_width))
                .height(r.getDimensionPixelSize(R.dimen.list_image_height))
                .endConfig()
                .buildRound(stage.stageInitial, stage.color)
        )
        nameView.text = stage.stageName
        statusView.text = stage.stageStatus
        if (expandToggleButton.visibility == View.GONE) {
            expandToggleButton.visibility = View.VISIBLE
        }
        if (stage.stepSections.isEmpty()) {
            expandToggleButton.visibility = View.INVISIBLE
        }
        // The stage can expand when it has step sections or direct steps. With neither, the base
        // routine leaves the toggle GONE and removes the row's click listeners.
        updateToggleButton(
            context,
            rowData,
            expandToggleButton,
            adapter,
            stage.stepSections.isNotEmpty() || stage.steps.isNotEmpty(),
        )
        updateHelpIcon(context, helpView, stage.stageHelp, stage.stageName)
    }
}
