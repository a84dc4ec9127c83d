/*
 * Supplies the rows of the office list. The diff callback keeps rows whose officeID matches and
 * rebinds only changed ones. Each new OfficeViewHolder gets the stored distance unit, a selectable
 * background and a click handler that opens OfficeDetailsActivity for the tapped office.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.collapsiblelist.CollapsibleListAdapter

/**
 * Rows are the same office when their officeIDs match, and unchanged when all their values match.
 */
private val diffCallback = object : DiffUtil.ItemCallback<OfficeData>() {
    override fun areItemsTheSame(oldItem: OfficeData, newItem: OfficeData): Boolean =
        oldItem.officeID == newItem.officeID

    override fun areContentsTheSame(oldItem: OfficeData, newItem: OfficeData): Boolean =
        oldItem == newItem
}

class OfficesAdapter(context: Context) : CollapsibleListAdapter<OfficeData, OfficeViewHolder>(diffCallback) {

    /**
     * Read once when the adapter is built, so a unit changed later shows only in a new adapter.
     */
    private val distanceUnit: String = CitizenSharedPreferences(context).getDistanceUnit()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfficeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_office, parent, false)
        val viewHolder = OfficeViewHolder(view, distanceUnit)
        val outValue = TypedValue()
        // Resolves the theme's selectable background so rows show touch feedback; passing true
        // follows references down to a resource id.
        parent.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        viewHolder.itemView.setBackgroundResource(outValue.resourceId)
        viewHolder.itemView.setOnClickListener { v: View? ->
            val position = viewHolder.bindingAdapterPosition
            // The position is read at click time, not bind time, and NO_POSITION, a row being
            // removed or not yet laid out, is ignored.
            if (position != RecyclerView.NO_POSITION) OfficeDetailsActivity.launchActivity(parent.context, getItem(position))
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: OfficeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
