/*
 * Binds one clearance list row: the title shows the list's name, and pressing the drag handle
 * starts a reorder drag through the ItemTouchHelper passed in by the adapter.
 */
package com.lanbedex.citizenframeworklib.clearances

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.ClearanceListData
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class ClearanceListItemViewHolder(
    itemView: View,
    private val itemTouchHelper: ItemTouchHelper
) : DetailItemViewHolder<ClearanceListData>(itemView) {

    private val title: TextView =
        itemView.findViewById(R.id.clearance_list_item_title)

    private val dragHandle: DraggableImageView =
        itemView.findViewById(R.id.clearance_list_item_drag_handle)

    init {
        // The lambda captures this holder, so the shared ItemTouchHelper drags exactly the row
        // whose handle was pressed, and the fragment's callback then does the reordering.
        dragHandle.onDragRequested = {
            itemTouchHelper.startDrag(this)
        }
    }

    override fun bindData(item: ClearanceListData, position: Int) {
        title.text = item.name
    }
}
