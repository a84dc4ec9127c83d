/*
 * Binds one firm row, showing its name, its standing text and a checkbox whose user changes are
 * reported through onFirmChecked together with the bound firm.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

import android.view.View
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.clearanceList.FirmListItem
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.google.android.material.checkbox.MaterialCheckBox

class FirmSelectItemViewHolder(
    recycledView: View,
    private val onFirmChecked: (FirmListItem, Boolean) -> Unit
) : DetailItemViewHolder<FirmSelectListItem>(recycledView) {

    private val checkBox: MaterialCheckBox = recycledView.findViewById(R.id.row_firm_select_checkbox)
    private val firmName: TextView = recycledView.findViewById(R.id.row_firm_select_name)
    private val firmStanding: TextView = recycledView.findViewById(R.id.row_firm_select_standing)

    /**
     * Holds the firm that was bound last, because the same holder is reused for different rows.
     */
    private var currentItem: FirmListItem? = null

    private val childListener = MaterialCheckBox.OnCheckedStateChangedListener { view, _ ->
        currentItem?.let { onFirmChecked(it, view.isChecked) }
    }

    override fun bindData(item: FirmSelectListItem, position: Int) {
        // Rows that are not FirmListItem are left untouched.
        val firm = item as? FirmListItem ?: return
        currentItem = firm

        firmName.text = firm.heading
        firmStanding.text = firm.subtitle

        // The listener is detached while the state is set, so rebinding a recycled row does not
        // report a change the user never made.
        checkBox.removeOnCheckedStateChangedListener(childListener)
        checkBox.checkedState = if (firm.isChecked) MaterialCheckBox.STATE_CHECKED else MaterialCheckBox.STATE_UNCHECKED
        checkBox.addOnCheckedStateChangedListener(childListener)

        // A tap anywhere on the row toggles the checkbox, which then fires the listener.
        itemView.setOnClickListener {
            checkBox.performClick()
        }
    }
}
