/*
 * Binds one person row: avatar, name, an optional role, custom text and a checkbox. Checkbox
 * changes are reported through onPersonStateChanged, and other rows for the same id are then
 * refreshed so every copy of a person shows the same state. A row tap either toggles the checkbox
 * or, in single select, hands the person to onRowClickListener. With readOnly set, no listeners
 * are attached and the checkbox is hidden.
 */
package com.lanbedex.dm.framework.dynamic.personselect

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.ui.setOrHide
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.avatars.AvatarImageLoader
import com.lanbedex.dm.framework.avatars.AvatarImageSizeMedium
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

class PersonSelectViewHolder(
    private val personSelectAdapter: PersonSelectAdapter,
    itemView: View,
    private val fileCacheUtil: BaseFileCacheUtil,
    private val readOnly: Boolean,
    private val showRoles: Boolean,
    private val isPersonSelected: (PersonInfo) -> Boolean,
    private val onPersonStateChanged: (personInfo: PersonInfo, selected: Boolean) -> Unit,
    private val onRowClickListener: ((PersonInfo) -> Unit)?,
) : BasePersonSelectViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.row_person_select_image)
    private val nameView: TextView = itemView.findViewById(R.id.row_person_select_name)
    private val roleView: TextView = itemView.findViewById(R.id.row_person_select_role)
    private val customTextView: TextView = itemView.findViewById(R.id.row_person_select_custom)
    private val checkBox: CheckBox = itemView.findViewById(R.id.row_person_select_checkbox)

    /**
     * Looks up the person in the adapter's list at the current binding position and skips rows
     * that are being removed (NO_POSITION). It then rebinds every other row with the same id,
     * leaving out this row, whose checkbox already shows the new state.
     */
    private val onCheckChangedListener = listener@{ _: CompoundButton, isChecked: Boolean ->
        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@listener
        val personInfo = personSelectAdapter.people[bindingAdapterPosition] as PersonInfo
        onPersonStateChanged(personInfo, isChecked)
        personSelectAdapter.people.forEachIndexed { index, item ->
            if (item is PersonInfo && item.id == personInfo.id && index != bindingAdapterPosition) {
                personSelectAdapter.notifyItemChanged(index)
            }
        }
        Unit
    }

    init {
        itemView.isClickable = !readOnly
        if (!readOnly) {
            checkBox.setOnCheckedChangeListener(onCheckChangedListener)
            itemView.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (onRowClickListener == null) {
                    // performClick toggles the checkbox and fires onCheckChangedListener, so a row
                    // tap and a checkbox tap follow the same path.
                    checkBox.performClick()
                } else {
                    val personInfo = personSelectAdapter.people[bindingAdapterPosition] as PersonInfo
                    onRowClickListener.invoke(personInfo)
                }
            }
        }
    }

    fun bindTo(personInfo: PersonInfo) {
        val context = itemView.context
        imageView.setImageDrawable(
            AvatarImageLoader.loadImage(
                context,
                personInfo.id,
                personInfo.firstName,
                personInfo.lastName,
                personInfo.role,
                fileCacheUtil,
                AvatarImageSizeMedium
            )
        )
        nameView.text = context.getString(
            R.string.select_person_name,
            personInfo.firstName,
            personInfo.lastName
        )

        if (showRoles) {
            roleView.setOrHide(personInfo.localisedRole)
        } else {
            roleView.visibility = View.GONE
        }

        customTextView.setOrHide(personInfo.customText)
        // The listener is detached while the stored state is applied, so binding does not report a
        // change or trigger notifyItemChanged on other rows, which would rebind them again.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = isPersonSelected(personInfo)
        checkBox.setOnCheckedChangeListener(onCheckChangedListener)
        // The checkbox is hidden when readOnly. In single select it shows only for people already
        // selected, so it acts as a tick for the current choice.
        checkBox.visibility = if (readOnly || onRowClickListener != null && !checkBox.isChecked) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
