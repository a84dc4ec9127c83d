/*
 * Binds a select-all row to a three-state checkbox and reports user-driven changes through
 * onSelectAllChecked. bindData copies the item's state onto the box while parentListener is
 * detached, then reattaches it, so only later changes reach the callback.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

import android.view.View
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.google.android.material.checkbox.MaterialCheckBox

class SelectAllFirmsViewHolder(
    recycledView: View,
    private val onSelectAllChecked: (Boolean) -> Unit
) :
    DetailItemViewHolder<FirmSelectListItem>(recycledView) {
    private val checkBox: MaterialCheckBox = recycledView.findViewById(R.id.row_firm_select_all_checkbox)

    private val parentListener = MaterialCheckBox.OnCheckedStateChangedListener { _, state ->
        if (state != MaterialCheckBox.STATE_INDETERMINATE) {
            onSelectAllChecked(checkBox.isChecked)
        }
    }

    override fun bindData(item: FirmSelectListItem?, position: Int) {
        if (item !is SelectAllFirmsListItem) {
            return
        }

        checkBox.removeOnCheckedStateChangedListener(parentListener)

        if (item.isIndeterminate) {
            checkBox.checkedState = MaterialCheckBox.STATE_INDETERMINATE
        } else {
            checkBox.checkedState =
                if (item.isChecked) MaterialCheckBox.STATE_CHECKED else MaterialCheckBox.STATE_UNCHECKED
        }

        checkBox.addOnCheckedStateChangedListener(parentListener)

        // A tap anywhere on the row toggles the box, which fires parentListener.
        itemView.setOnClickListener { checkBox.performClick() }
    }
}
