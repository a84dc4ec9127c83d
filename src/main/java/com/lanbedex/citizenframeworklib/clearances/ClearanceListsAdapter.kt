/*
 * Supplies the rows of the clearance lists screen. Each row is inflated into a
 * ClearanceListItemViewHolder that shares the fragment's ItemTouchHelper, is bound to the item at
 * its position, and passes taps to onItemClicked. The diff callback tells list updates which rows
 * are the same list and which need rebinding.
 */
package com.lanbedex.citizenframeworklib.clearances

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.ClearanceListData
import com.lanbedex.dm.framework.adapters.BaseDMAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class ClearanceListsAdapter(
    context: Context?,
    private val onItemClicked: (ClearanceListData) -> Unit,
    private val itemTouchHelper: ItemTouchHelper
) : BaseDMAdapter<ClearanceListData>(context, ClearanceListItemDiffCallback()) {

    class ClearanceListItemDiffCallback : DiffUtil.ItemCallback<ClearanceListData>() {

        override fun areItemsTheSame(oldItem: ClearanceListData, newItem: ClearanceListData): Boolean {
            // Rows are matched by clearanceListID, so a reordered list moves the existing rows
            // instead of recreating them.
            return oldItem.clearanceListID == newItem.clearanceListID
        }

        override fun areContentsTheSame(oldItem: ClearanceListData, newItem: ClearanceListData): Boolean {
            // Only the name is compared, which is also the only field bindData shows, so a change
            // to any other field does not rebind the row.
            return oldItem.name == newItem.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailItemViewHolder<ClearanceListData> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.clearances_list_item, parent, false)
        return ClearanceListItemViewHolder(itemView, itemTouchHelper)
    }

    override fun onBindViewHolder(holder: DetailItemViewHolder<ClearanceListData>, position: Int) {
        // A null item leaves the holder unbound and sets no click listener on it.
        val item: ClearanceListData = getItem(position) ?: return
        holder.bindData(item, position)
        // The listener is set again on every bind, so it always holds the item now shown by this
        // holder and replaces the listener left by a recycled row.
        holder.itemView.setOnClickListener { onItemClicked(item) }
    }
}
