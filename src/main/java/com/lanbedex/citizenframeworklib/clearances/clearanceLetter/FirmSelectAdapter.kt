/*
 * A RecyclerView adapter that shows one "select all" row and firm rows, each with its own layout
 * and view holder. The view type comes from the class of each item. Any other FirmSelectListItem
 * subtype throws. The two check callbacks are handed to the view holders, which report user
 * changes back to the caller. The diff callback matches items by identity and always reports their
 * contents as changed.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.clearanceList.FirmListItem
import com.lanbedex.dm.framework.adapters.BaseDMAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class FirmSelectAdapter(
    private val context: Context,
    private val onSelectAllChecked: (Boolean) -> Unit,
    private val onFirmChecked: (FirmListItem, Boolean) -> Unit,
) : BaseDMAdapter<FirmSelectListItem>(context, FirmSelectItemDiffCallback()) {

    companion object {
        private const val VIEW_TYPE_SELECT_ALL = 0
        private const val VIEW_TYPE_FIRM = 1
    }

    /**
     * Any item that is neither a SelectAllFirmsListItem nor a FirmListItem throws
     * IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            getItem(position) is SelectAllFirmsListItem -> VIEW_TYPE_SELECT_ALL
            getItem(position) is FirmListItem -> VIEW_TYPE_FIRM
            else -> throw IllegalArgumentException("Unknown type at position $position: ${getItem(position)?.javaClass?.name}")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DetailItemViewHolder<FirmSelectListItem> {
        return when (viewType) {
            VIEW_TYPE_SELECT_ALL -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.row_firm_select_all, parent, false)
                // The cast is unchecked and depends on getItemViewType giving this view type only
                // to SelectAllFirmsListItem items.
                @Suppress("UNCHECKED_CAST")
                SelectAllFirmsViewHolder(view, onSelectAllChecked) as DetailItemViewHolder<FirmSelectListItem>
            }

            VIEW_TYPE_FIRM -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.row_firm_select, parent, false)
                // The cast depends on VIEW_TYPE_FIRM being given only to FirmListItem items.
                @Suppress("UNCHECKED_CAST")
                FirmSelectItemViewHolder(view, onFirmChecked) as DetailItemViewHolder<FirmSelectListItem>
            }

            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    class FirmSelectItemDiffCallback : DiffUtil.ItemCallback<FirmSelectListItem>() {
        override fun areItemsTheSame(
            oldItem: FirmSelectListItem,
            newItem: FirmSelectListItem,
        ): Boolean {
            return when {
                oldItem is FirmListItem && newItem is FirmListItem -> {
                    // Firm rows count as the same row when their firmID matches, even if their
                    // other fields differ.
                    oldItem.firmID == newItem.firmID
                }

                // Any two select-all items count as the same row, which assumes the list holds at
                // most one.
                oldItem is SelectAllFirmsListItem && newItem is SelectAllFirmsListItem -> {
                    true
                }

                else -> false
            }
        }

        override fun areContentsTheSame(
            oldItem: FirmSelectListItem,
            newItem: FirmSelectListItem,
        ): Boolean {
            // Always false, so every matched row gets a change notification and is rebound on each
            // list update, which keeps its shown check state current.
            return false
        }
    }
}
