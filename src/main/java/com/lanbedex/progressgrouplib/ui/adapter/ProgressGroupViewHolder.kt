package com.lanbedex.progressgrouplib.ui.adapter

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.progressgrouplib.R
import com.lanbedex.progressgrouplib.ui.ProgressGroupHelpLauncher

/**
 * View holder base class from which all other view holders inherit.
 *
 * Provides shared logic existing across all view holders.
 */
abstract class ProgressGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Configure this holder with the content to display and respond to any clicks that occur on
     * the underlying widgets within this holder.
     *
     * @param rowData the data representing the content to display as well as its expanded state.
     */
    abstract fun bind(rowData: ProgressGroupRowData)

    /**
     * Shared routine for updating the expand/collapse toggle button based on the data held within
     * the underlying row.
     *
     * @param context a [Context] for accessing resources.
     * @param rowData the data representing the content to display as well as its expanded state.
     * @param expandToggleButton the [Button] to be updated.
     * @param adapter the underlying [ProgressGroupAdapter] resulting in an item being added or
     * removed from the list of data to display.
     * @param canExpand should the provided row be allowed to be expanded?
     */
    fun updateToggleButton(
        context: Context,
        rowData: ProgressGroupRowData,
        expandToggleButton: Button,
        adapter: ProgressGroupAdapter,
        canExpand: Boolean,
    ) {
        // The rotation is set up again on every bind because holders are recycled and the arrow
        // must match this row's state, not the last row shown in this holder.
        if (canExpand) {
            expandToggleButton.visibility = View.VISIBLE
            // With 1 ms duration and fillAfter, the arrow snaps into place with no visible motion:
            // expanded rows end at 180°, collapsed rows at 0°.
            RotateAnimation(
                if (rowData.isExpanded) 0f else 180f,
                if (rowData.isExpanded) 180f else 0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
            ).apply {
                duration = 1
                interpolator = LinearInterpolator()
                fillAfter = true
            }.also { expandToggleButton.startAnimation(it) }
            this@ProgressGroupViewHolder.apply {
                val onClickListener = View.OnClickListener {
                    // A tap is processed only while the adapter's actionLock is free and the row
                    // still has a position. This listener sets the lock but never clears it.
                    if (!adapter.actionLock && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        adapter.actionLock = true
                        // Runs the reverse of the snap over 300 ms, starting from the angle the
                        // snap left the arrow at.
                        RotateAnimation(
                            if (rowData.isExpanded) 180f else 0f,
                            if (rowData.isExpanded) 0f else 180f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                        ).apply {
                            duration = 300
                            interpolator = LinearInterpolator()
                            fillAfter = true
                        }.also { expandToggleButton.startAnimation(it) }

                        // The content description names the next action, so after collapsing it
                        // reads "expand", and after expanding it reads "collapse".
                        if (rowData.isExpanded) {
                            rowData.isExpanded = false
                            // bindingAdapterPosition is read at click time, so it already accounts
                            // for rows added or removed by earlier toggles.
                            adapter.collapse(bindingAdapterPosition)
                            expandToggleButton.contentDescription = context.getString(
                                R.string.row_progress_expand,
                            )
                        } else {
                            rowData.isExpanded = true
                            adapter.expand(bindingAdapterPosition)
                            expandToggleButton.contentDescription = context.getString(
                                R.string.row_progress_collapse,
                            )
                        }
                    }
                }
                // The whole row and the button share one listener, so the lock covers taps on
                // either one.
                itemView.setOnClickListener(onClickListener)
                expandToggleButton.setOnClickListener(onClickListener)
            }
        } else {
            // Listeners are cleared so a recycled holder that once showed an expandable row no
            // longer toggles.
            expandToggleButton.setOnClickListener(null)
            itemView.setOnClickListener(null)
            expandToggleButton.visibility = View.GONE
        }
    }

    /**
     * Shared routine for updating the help icon within a row.
     *
     * @param context a [Context] for accessing resources.
     * @param helpView the [View] to be updated.
     * @param helpText optional text containing additional information from which this view should
     * display.
     * @param groupName the name of the group to which the help text is associated; ignored if
     * <code>helpText</code> is not provided.
     */
    fun updateHelpIcon(
        context: Context,
        helpView: View,
        helpText: String?,
        groupName: String
    ) {
        // A null, empty or whitespace-only text hides the icon.
        if (!helpText.isNullOrBlank()) {
            helpView.visibility = View.VISIBLE
            helpView.setOnClickListener {
                // If no help callback is registered, the click does nothing.
                ProgressGroupHelpLauncher.onHelpClickListener
                    ?.invoke(context, helpText, groupName)
            }
        } else {
            helpView.visibility = View.GONE
            // The listener is removed so a recycled row cannot open help text left over from an
            // earlier bind.
            helpView.setOnClickListener(null)
        }
    }
}
