/*
 * Supplies list rows for CitizenGenericListItem data by inflating row_list for each new holder and
 * handing it the click callbacks, line limits and overflow actions given to the constructor. Item
 * diffing goes to CitizenGenericListItemDiffCallback, and the BaseDMAdapter base class does the
 * rest.
 */
package com.lanbedex.citizenframeworklib.genericcitizenlist

import android.content.Context
import android.view.ViewGroup
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.adapters.BaseDMAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class CitizenGenericListAdapter(
    context: Context,
    private val onRowClickListener: ((CitizenGenericListItem) -> Unit)? = null,
    private val onStartIconClickListener: ((CitizenGenericListItem) -> Unit)? = null,
    private val onEndIconClickListener: ((CitizenGenericListItem) -> Unit)? = null,
    private val limitHeadingToSingleLine: Boolean = false,
    private val limitBodyToTwoLines: Boolean = false,
    private val overflowMenuActions: List<ItemOverflowAction> = listOf(),
) : BaseDMAdapter<CitizenGenericListItem>(context, CitizenGenericListItemDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailItemViewHolder<CitizenGenericListItem> {
        val view = layoutInflater.inflate(R.layout.row_list, parent, false)
        // The resolver lambda lets the holder fetch the item at its current position when a click
        // happens, instead of keeping the item from its last bind.
        return CitizenGenericListViewHolder(
            view,
            onRowClickListener,
            onStartIconClickListener,
            onEndIconClickListener,
            limitHeadingToSingleLine,
            limitBodyToTwoLines,
            overflowMenuActions,
            { position -> getItem(position) }
        )
    }
}
