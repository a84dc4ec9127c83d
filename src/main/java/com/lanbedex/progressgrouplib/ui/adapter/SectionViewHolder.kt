/*
 * Binds a section row: views are found once in init and reused on each bind, which sets the
 * divider and title and then hands the toggle to the shared updateToggleButton routine, so tapping
 * the row or the toggle expands or collapses the section through the adapter.
 */
package com.lanbedex.progressgrouplib.ui.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lanbedex.progressgrouplib.R
import com.google.android.material.divider.MaterialDivider

/**
 * View holder displaying a section within the progress group list.
 */
class SectionViewHolder(itemView: View, private val adapter: ProgressGroupAdapter) : ProgressGroupViewHolder(itemView) {
	private val context: Context = itemView.context
	private val divider: MaterialDivider
	private val titleView: TextView
	private val expandToggleButton: Button

	init {
		divider = itemView.findViewById(R.id.section_top_divider)
		titleView = itemView.findViewById(R.id.section_title)
		expandToggleButton = itemView.findViewById(R.id.section_toggle)
	}

	override fun bind(rowData: ProgressGroupRowData) {
		val section = rowData.section
		// A section with order 0 gets no top divider, and any higher order shows one.
		divider.visibility = if (section.order > 0) View.VISIBLE else View.GONE
		titleView.text = section.sectionTitle
		if (expandToggleButton.visibility == View.GONE) {
			expandToggleButton.visibility = View.VISIBLE
		}
		updateToggleButton(
            context,
            rowData,
            expandToggleButton,
            adapter,
            canExpand = section.steps.isNotEmpty(),
        )
	}
}
